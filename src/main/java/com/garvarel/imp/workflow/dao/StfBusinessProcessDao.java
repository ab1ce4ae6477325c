/*
 * Repository for StfBusinessProcess rows with paging, specification queries and derived lookups by
 * business type, text and design name; each finder returns an empty list when nothing matches.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.StfBusinessProcess;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 业务对应流程
 *
 */
public interface StfBusinessProcessDao extends PagingAndSortingRepository<StfBusinessProcess, Long>, JpaSpecificationExecutor<StfBusinessProcess> {

    List<StfBusinessProcess> findByBusinessTypeId(Long businessTypeId);

    List<StfBusinessProcess> findByText(String text);

    List<StfBusinessProcess> findByDesignName(String designName);

    /**
     * OrderById runs this explicit JPQL query, so Spring Data does not parse its name as a derived
     * query.
     */
    @Query("from StfBusinessProcess a order by id asc")
    List<StfBusinessProcess> OrderById();

}
