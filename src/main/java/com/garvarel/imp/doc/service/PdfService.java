/*
 * Turns print pages served by this same application into PDF files and sends them back in the HTTP
 * response. Each public entry point builds a print URL on this service's local address and has
 * HtmlUnitUtil.webClient save the page to a temporary HTML file, passing the element ids printDiv
 * and getPDF. It then converts each HTML file to a PDF in a sibling temporary folder and passes
 * the PDF paths to fileService. The batch path first turns 'formCode:busiMainId' pairs into print
 * URLs and file names through genFormService. Both entry points delete their temporary HTML and
 * PDF files in a finally block.
 */
package com.garvarel.imp.doc.service;

import com.garvarel.imp.base.common.util.FileUtils;
import com.garvarel.imp.doc.common.FileService;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.util.HtmlUnitUtil;
import com.garvarel.imp.util.PDFUtil;
import com.garvarel.imp.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PdfService {

    public static Logger loger = Logger.getLogger(DocFileService.class);

    /** 网页与生成的 pdf 的临时目录(系统临时目录下) */
    private static final String HTML_FOLDER = new File(System.getProperty("java.io.tmpdir"), "tempFileFolder/html").getPath() + File.separator;
    /**
     * Both paths end with the separator, so callers append bare file names; generatePdf strips
     * HTML_FOLDER from an HTML path to name the PDF under PDF_FOLDER, which relies on HTML files
     * sitting directly in HTML_FOLDER.
     */
    private static final String PDF_FOLDER = new File(System.getProperty("java.io.tmpdir"), "tempFileFolder/pdf").getPath() + File.separator;
    
    /**
     * Used only to hand the response and the finished PDF paths to downloadFilesByLocalPaths.
     */
    @Autowired
    private FileService fileService;
    
    /**
     * Queried by form code in getDownloadInfo for each form's print address and form name.
     */
    @Autowired
    private GenFormService genFormService;
    
    /**
     * Exports one print page as one PDF; printUrl is appended to the local base URL, so it is a
     * path under this service's context.
     */
    public void getPdfFile(HttpServletRequest request, 
            HttpServletResponse response,
            String JSESSIONID,
            String printUrl){

        // 要打印的URL
        String requestUrl = getLocalBaseUrl(request);
        new File(HTML_FOLDER).mkdirs();
        // A random UUID name keeps concurrent single-page exports from sharing a temporary file.
        String fileName =HTML_FOLDER+ UUID.randomUUID()+".html";
        // Joined with '&', so printUrl is expected to carry a query already; e.g.
        // '/form/print?id=7' becomes '/form/print?id=7&JSESSIONID=abc'.
        printUrl = printUrl + "&JSESSIONID=" + JSESSIONID;
        
        try {
            List<String> needRemoveElementIdList=new ArrayList<>();
            needRemoveElementIdList.add("printDiv");
            needRemoveElementIdList.add("getPDF");
            
            // If resolveLocalUrl rejects the URL or the fetch fails, the exception is only printed
            // and the method still goes on to conversion.
            HtmlUnitUtil.webClient(resolveLocalUrl(requestUrl, printUrl), fileName, needRemoveElementIdList);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Starts as an empty list so the finally block has something to iterate when generatePdf
        // throws before the assignment.
        List<String> downFiles = new ArrayList<>();
        try {
            downFiles = generatePdf(fileName);
            this.fileService.downloadFilesByLocalPaths(response, downFiles);
            
        } catch (Exception e) {
            e.printStackTrace();
            loger.error("转换PDF失败");
            
        }
        finally {
            // Runs after the download attempt, so the HTML source and the listed PDFs are removed
            // whether the transfer succeeded or failed.
            new File(fileName).delete();
            downFiles.forEach(pdf -> new File(pdf).delete());
        }
        
    } 
    
    /**
     * 根据多个业务id生成PDF文档并下载
     * @param request
     * @param response
     * @param JSESSIONID
     * @param businessInfo
     */
    public void getPdfFileByBusinessInfo(HttpServletRequest request, 
            HttpServletResponse response,
            String JSESSIONID,
            String businessInfo) {
        
        List<Map<String, Object>> downloadList = getDownloadInfo(businessInfo);
        // 要打印的URL
        String requestUrl = getLocalBaseUrl(request);

        // fileNames holds only pages whose fetch returned normally; a failing item is dropped
        // instead of aborting the batch.
        List<String> fileNames = downloadHtml(requestUrl, JSESSIONID, downloadList);
        List<String> downFiles = new ArrayList<>();
        try {            
            
            // All pages are converted before the download starts; one failing conversion throws,
            // so nothing is downloaded and downFiles stays empty.
            downFiles = generatePdf(fileNames);
            
            this.fileService.downloadFilesByLocalPaths(response, downFiles);
            
        } catch (Exception e) {
            e.printStackTrace();
            loger.error("转换PDF失败");
        }
        finally {
            fileNames.forEach(fileName -> {
                File file = new File(fileName);
                file.delete();
            });
            
            downFiles.forEach(fileName -> {
                File file = new File(fileName);
                file.delete();
            });
        }
    }
    
    /**
     * 批量下载html文件
     * @param requestUrl
     * @param JSESSIONID
     * @param downloadList
     * @return
     */
    private List<String> downloadHtml(String requestUrl, String JSESSIONID, List<Map<String, Object>> downloadList) {
        List<String> fileNames = new ArrayList<>();
        try {              
            List<String> needRemoveElementIdList=new ArrayList<>();
            needRemoveElementIdList.add("printDiv");
            needRemoveElementIdList.add("getPDF");            
            
            // An item is fetched only with a non-empty printUrl and a busiMainId; e.g.
            // '/form/print' and 7 give '/form/print?id=7&JSESSIONID=abc'.
            for(Map<String, Object> downloadItem : downloadList) {
                if(!StringUtil.isEmpty(downloadItem.get("printUrl")) 
                        && downloadItem.get("busiMainId") != null) {
                    
                    String businessInfo = downloadItem.get("printUrl").toString() 
                            + "?id=" + downloadItem.get("busiMainId");
                    businessInfo = businessInfo + "&JSESSIONID=" + JSESSIONID;
                    
                    // 检查生成PDF的文件夹是否存在，不存在则创建
                    String folderName = HTML_FOLDER;
                    File folder = new File(folderName);
                    // Creates HTML_FOLDER on first use; later items find it present.
                    if(!folder.exists()) {
                        FileUtils.createFolder(folderName);
                    }
                    // Replacing '/' and '\' with '_' keeps the name a single path segment in
                    // HTML_FOLDER; e.g. 'Contract10' gives 'Contract10.html'. Two items with the
                    // same form and id map to the same path, so the later fetch overwrites the
                    // earlier and the path is listed twice.
                    String fileName =folderName+downloadItem.get("fileName").toString().replace('/', '_').replace('\\', '_')+".html"; 
                    try {
                        HtmlUnitUtil.webClient(resolveLocalUrl(requestUrl, businessInfo), fileName, needRemoveElementIdList);
                        fileNames.add(fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The partly written file is removed and the path is not added, so
                        // conversion never sees this item.
                        new File(fileName).delete();
                    }
                  
                }
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileNames;
        
    }
    
    /**
     * 本服务的地址（本机地址:端口号/项目名称）
     * @param request
     * @return
     */
    private static String getLocalBaseUrl(HttpServletRequest request) {
        String host = request.getLocalAddr();
        if (host.indexOf(':') >= 0 && !host.startsWith("[")) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + request.getLocalPort() + request.getContextPath();
    }
    
    /**
     * 拼接打印地址，结果必须仍指向本服务
     * @param baseUrl
     * @param path
     * @return
     * @throws MalformedURLException
     */
    private static String resolveLocalUrl(String baseUrl, String path) throws MalformedURLException {
        URL base = new URL(baseUrl);
        String target = baseUrl + path;
        URL url = new URL(target);
        if (url.getUserInfo() != null
                || !base.getProtocol().equalsIgnoreCase(url.getProtocol())
                || !base.getHost().equalsIgnoreCase(url.getHost())
                || base.getPort() != url.getPort()) {
            throw new MalformedURLException(target);
        }
        return target;
    }
    
    /**
     * 业务信息格式如：formCode1:busiMainId1,formCode2:busiMainId2...,
     * @param businessInfo
     * @return
     */
    private List<Map<String, Object>> getDownloadInfo(String businessInfo) {
        // Entries split on ',' are kept only when they split on ':' into exactly two parts; e.g.
        // 'F1:10,,F2:20,F3' yields F1/10 and F2/20. printUrl and fileName start empty and are
        // filled below.
        List<Map<String, Object>> list = new ArrayList<>();
        String[] businessInfoArray = businessInfo.split(",");
        for(String businessInfoItem : businessInfoArray) {
            if(!StringUtil.isEmpty(businessInfoItem) && businessInfoItem.split(":").length == 2) {
                Map<String, Object> map = new HashMap<>();
                map.put("formCode", businessInfoItem.split(":")[0]);
                map.put("busiMainId", businessInfoItem.split(":")[1]);
                map.put("printUrl", "");
                map.put("fileName", "");
                list.add(map);
            } 
        }
        
        //通过表单编码查询出打印路径
        Map<String, Object> printMap = new HashMap<>();
        Map<String, Object> fileNameMap = new HashMap<>();
        // printMap caches each form's print address so a form is looked up once; a cached empty
        // address counts as missing and triggers another lookup. fileNameMap is filled only when a
        // lookup happens.
        for(Map<String, Object> item : list) {
            if(StringUtil.isNotEmpty(printMap.get(item.get("formCode").toString()))) {
                item.put("printUrl", printMap.get(item.get("formCode").toString()));
            }
            else {
                GenForm genForm = this.genFormService.findByFormCode(item.get("formCode").toString());
                item.put("printUrl", genForm.getPrintAddr());
                
                printMap.put(item.get("formCode").toString(), genForm.getPrintAddr());
                fileNameMap.put(item.get("formCode").toString(), genForm.getFormName());
            }
        }
        // Runs after every form name is known: fileName is the form name followed by busiMainId,
        // e.g. 'Contract' and '10' give 'Contract10'.
        for(Map<String, Object> item : list) {
            item.put("fileName", fileNameMap.get(item.get("formCode").toString()) + item.get("busiMainId").toString());
        }
        return list;
    }
    
    /**
     * 下载文件<br/>
     * 注意：这里的路径文件名格式化分隔符都是用的："/"
     * @param urlParam 下载文件所在的URL
     * @param filepath 下载后的文件存放路径，包名文件名<br/>
     *  如：/root/metadata/gualoft/1.csv
     * @param needCreateFolder 是否需要创建文件夹(考虑到有时没有生成文件夹,会导致下载失败)
     */
    private static void downloadFile(String urlParam,String filepath, boolean needCreateFolder){
        // Copies the URL's content to filepath in 1024-byte chunks, creating parent folders first
        // when asked; Files.newOutputStream truncates an existing file. Errors are only printed,
        // so callers get no failure signal, and the streams are closed in finally.
        OutputStream out = null;
        URLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(urlParam);
            File file = new File(filepath);
            if(needCreateFolder){
                file.getParentFile().mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
            out = new BufferedOutputStream(
                    Files.newOutputStream(Paths.get(filepath)));
            conn = url.openConnection();
            in = conn.getInputStream();
            byte[] buffer = new byte[1024];
            int numRead;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(in != null){
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }catch (IOException ioe){
                ioe.printStackTrace();
            }

        }
    }
    
    /**
     * 将网页转换成PDF
     * @param path
     * @return
     * @throws Exception
     */
    private static List<String> generatePdf(String path) throws Exception{
        // Wraps one path in a list so single and batch exports share one conversion loop.
        List<String> fileNames = new ArrayList<>();
        fileNames.add(path);
        return generatePdf(fileNames);
    }
    
    /**
     * 将网页转换成PDF
     * @param fileNames
     * @return
     * @throws Exception
     */
    private static List<String> generatePdf(List<String> fileNames) throws Exception{

        String pdfDirPath =PDF_FOLDER;
        File file = new File(pdfDirPath);
        if(!file.exists()){
            file.mkdirs();
        }
        
        List<String> pdfPaths = new ArrayList<>();
        for(String fileName : fileNames) {
            // The PDF keeps the HTML base name: HTML_FOLDER + 'Contract10.html' becomes PDF_FOLDER
            // + 'Contract10.pdf'. Every '.html' in the name is removed, not only the suffix.
            String fileNameFinal = fileName.replace(HTML_FOLDER, "");
            fileNameFinal = fileNameFinal.replace(".html", "");
            String pdfPath = pdfDirPath + fileNameFinal + ".pdf"; 
            pdfPaths.add(pdfPath);
            // try-with-resources closes both streams after each page; a conversion error
            // propagates, ends the loop, and no list is returned.
            try (InputStream inputStream = new FileInputStream(new File(fileName));
                    OutputStream outputStream = new FileOutputStream(pdfPath)) {
                PDFUtil.convertToPdf(inputStream, outputStream);
            }
        }
        
        return pdfPaths;
    }
    
}
