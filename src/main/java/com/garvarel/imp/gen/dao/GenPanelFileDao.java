/*
 * Spring Data JPA repository for GenPanelFile. One query fetches a panel's single file of a given
 * file type. Another lists a panel's files in displayNo order with caching.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenPanelFile;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface GenPanelFileDao extends JpaRepository<GenPanelFile, String> {

    public GenPanelFile findByPanelIdAndFileTypeIdAndIsUse(String panelId, String fileTypeId, String isUse);

    /**
     * The FormCache key is 'file' followed by the class, the method name and the panel id. The
     * isUse argument does not enter it.
     */
    @Cacheable(cacheNames = "FormCache", key = "'file' +targetClass + '.' + methodName + '.'+#root.args[0]")
    public List<GenPanelFile> findByPanelIdAndIsUseOrderByDisplayNo(String panelId, String isUse);

}
