/*
 * Runs one document-to-PDF conversion as a pool task. It loads the version record for the
 * FileInfo's version id, then converts the temp file to the view path. It stores the resulting
 * status and the preview path back through DocFileVersionService. The status copies the
 * converter's code: -1 when the source is not found, 1 on success, 0 on failure.
 */
package com.garvarel.imp.doc.common.convert;

import com.garvarel.imp.doc.common.persist.FileInfo;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.doc.service.DocFileVersionService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class OfficeConvertCallable implements Callable<Object> {
    public static Logger loger = Logger.getLogger(OfficeConvertCallable.class);
    
    
    private DocFileVersionService docfileversionService;
    private FileInfo fileinfo = null;
    
    public OfficeConvertCallable(DocFileVersionService docfileversionService
            , FileInfo fileinfo){
        this.docfileversionService = docfileversionService;
        this.fileinfo = fileinfo;
    }
  
    @Override
    public Object call(){
        DocFileVersion version = null;
        // usebase decides which lookup is used to find the version record for the same version id.
        if(fileinfo.isUsebase()){
            version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid()) ;
        }else{
            version = docfileversionService.findDocFileVersion(fileinfo.getVersionid()) ;
        }
        int result = WPSOfficeConverter.officeToPdf(fileinfo.getTemppath(),fileinfo.getViewpath());
        loger.info("文档转换成功:"+version.getOriginalName());
        if(result == -1){
            version.setConvertStatus(-1L);
            loger.error("文档未找到:"+version.getOriginalName()+" versionid:"+version.getVersionId()+" path:"+fileinfo.getTemppath() );
        }else if(result == 1){
            version.setConvertStatus(1L);
            loger.info("文档转换成功:"+version.getOriginalName()+"versionid:"+version.getVersionId() );
            // Empties the whole directory that holds the temp file, not just that file. A cleaning
            // failure is only logged and leaves the status at 1.
            File dir = new File(fileinfo.getTemppath()).getParentFile();
            try {
                FileUtils.cleanDirectory(dir);
            } catch (IOException e) {
                loger.error("文档转换失败:FileUtils.cleanDirectory(dir)" );
            }
        }else if(result == 0) {
            version.setConvertStatus(0L);
            loger.error("文档转换失败:"+version.getOriginalName()+"versionid:"+version.getVersionId() );
        }
        // The preview path is set and the record saved for every result code. A code other than
        // -1, 0 or 1 leaves the status as it was.
        version.setPreviewPath(fileinfo.getViewpath());
        docfileversionService.saveDocFileVersion(version);
        return "OK";
    }   
   
}
