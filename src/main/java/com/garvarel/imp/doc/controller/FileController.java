/*
 * Serves the /file endpoints through which users upload, find, download and preview stored
 * documents. The storage and lookup work goes to FileService and the doc services, while this
 * class shapes requests and views. Uploads arrive as multipart parts or base64 text and end as
 * version ids; office uploads also queue a conversion task on the preview server, and invoice
 * uploads can be run through OCR. Downloads and previews are keyed by version id, and the usebase
 * flag picks the base version of that id instead of the exact version. Temporary Sa-Token tokens
 * carry a version id to the preview server, which fetches the file back through downloadForView
 * without a login. Two session attributes are shared across requests: uploadprogress, advanced by
 * upload and read by uploadprogress, and scanresult, written by scanresult and consumed once by
 * scanprogress.
 */
package com.garvarel.imp.doc.controller;

import cn.dev33.satoken.temp.SaTempUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.unit.DataSizeUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.http.HttpUtil;

import com.garvarel.imp.base.common.spring.SystemControllerLog;
import com.garvarel.imp.base.common.support.FileType;
import com.garvarel.imp.base.common.support.SysConfigEnum;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.PdfWaterMark;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.fileupload.ProgressEntity;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.doc.common.FileService;
import com.garvarel.imp.doc.common.ocr.AipOcrCilentUtils;
import com.garvarel.imp.doc.common.ocr.InvoiceInfo;
import com.garvarel.imp.doc.common.persist.FileInfo;
import com.garvarel.imp.doc.common.util.BillInfo;
import com.garvarel.imp.doc.common.util.FileHelper;
import com.garvarel.imp.doc.common.util.FileStoreException;
import com.garvarel.imp.doc.common.util.ScanResult;
import com.garvarel.imp.doc.entity.DocFileType;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.service.DocFileLogService;
import com.garvarel.imp.doc.service.DocFileService;
import com.garvarel.imp.doc.service.DocFileTypeService;
import com.garvarel.imp.doc.service.DocFileVersionService;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.dao.GenPanelFileDao;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenPanelFile;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.util.FreeMarkerUtil;
import com.garvarel.imp.sys.util.ListUtils;
import com.garvarel.imp.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/file")
public class FileController extends BaseController {

    private static final Logger logger = LoggerFactory.getLogger(FileController.class);

    /**
     * Used only for its isOffice check, which decides which uploads get a preview conversion task
     * and which attachments are offered for printing.
     */
    @Autowired
    private FileHelper fileHelper;

    /**
     * Does the storage work behind almost every endpoint; its serverUrl, previewserver and
     * localpath settings also shape the URLs and temporary paths built in this class.
     */
    @Autowired
    private FileService fileService;

    @Autowired
    private DocFileService docfileService;

    @Autowired
    private DocFileVersionService docfileversionService;

    @Autowired
    private DocFormFileService docFormFileService;

    @Autowired
    private DocFileTypeService docFileTypeService;

    @Autowired
    private GenFormService genformService;

    /**
     * Queried for the active panel file types (isUse "Y") in display order whenever attachments
     * are gathered per panel.
     */
    @Autowired
    private GenPanelFileDao genpanelfileDao;

    @Autowired
    private DocFileLogService docFileLogService;

    @Autowired
    private BasMessageService basMessageService;

    /**
     * Always given a path to a temporary copy written under localpath/invoice, and every caller
     * deletes that copy in a finally block.
     */
    @Autowired
    private AipOcrCilentUtils aipOcrCilentUtils;

    /**
     * Cleared inside the conversion polling loops so that each query reads the version row fresh
     * instead of returning the instance already cached by this request.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * 文件选择界面
     */
    @RequestMapping("/filechoose")
    public ModelAndView choosefile(HttpServletRequest request, FileInfo fileinfo, String fileTypeId, @RequestParam(value = "showlocal", defaultValue = "true") boolean showlocal,
                                   @RequestParam(value = "showvisual", defaultValue = "true") boolean showvisual, @RequestParam(value = "showscan", defaultValue = "true") boolean showscan,
                                   @RequestParam(value = "filtersql", defaultValue = "") String filtersql, String accept) {
        ModelAndView view = new ModelAndView();
        // Scan type defaults to "1" and becomes "3" only when the file type's nature is 2;
        // multiuploadscan and getIfExist treat a scantype of "3" specially.
        String scantype = "1";
        // With no fileTypeId, the accept parameter passes through unchanged and no fileNature is
        // put in the view.
        if (fileTypeId != null) {
            DocFileType filetype = docFileTypeService.findDocFileType(fileTypeId);
            if (filetype != null && filetype.getFileNature() != null && filetype.getFileNature() == 2L) {
                scantype = "3";
            }
            if (filetype != null && filetype.getFileNature() != null) {
                view.addObject("fileNature", filetype.getFileNature());
            }
            if (filetype != null && StringUtils.isNotBlank(filetype.getAllowTypes())) {
                // Turns the allowed extension list into a MIME accept list: "pdf;png;" becomes
                // "pdf,png," and then "pdf,png", and each name is resolved as "file.pdf" and
                // "file.png" to give "application/pdf,image/png". Extensions with no known media
                // type are dropped, and the regex strips only one leading and one trailing comma.
                accept = Stream.of(filetype.getAllowTypes().replaceAll(";", ",").replaceAll("^,|,$", "").split(",")).map(type -> MediaTypeFactory.getMediaType("file." + type).orElse(null)).filter(type -> type != null).map(type -> type.toString()).collect(Collectors.joining(","));
            }
        }
        view.setViewName("/common/filechoose");
        view.addObject("accept", accept);
        view.addObject("scantype", scantype);
        view.addObject("fileinfo", fileinfo);
        view.addObject("showlocal", showlocal);
        view.addObject("showvisual", showvisual);
        view.addObject("showscan", showscan);
        view.addObject("filtersql", filtersql);
        view.addObject("jsessionid", request.getSession().getId());
        // IOPServer is the request URL cut just before the servlet path, which leaves the scheme,
        // host, port and context path as the browser reached this application.
        view.addObject("IOPServer", request.getRequestURL().substring(0, request.getRequestURL().indexOf(request.getServletPath())));
        return view;
    }

    /**
     * Same setup as choosefile for the multi-file view, except that allowTypes goes out as a
     * cleaned extension list rather than MIME types, fileNature is passed as a string, and the
     * muli flag is forwarded.
     */
    @RequestMapping("/multifile")
    public ModelAndView multifile(HttpServletRequest request, FileInfo fileinfo, String fileTypeId, @RequestParam(value = "muli", defaultValue = "true") boolean muli, @RequestParam(value = "showlocal", defaultValue = "true") boolean showlocal,
                                  @RequestParam(value = "showvisual", defaultValue = "true") boolean showvisual, @RequestParam(value = "showscan", defaultValue = "true") boolean showscan, @RequestParam(value = "filtersql", defaultValue = "") String filtersql) {
        ModelAndView view = new ModelAndView();
        String scantype = "1";
        if (fileTypeId != null) {
            DocFileType filetype = docFileTypeService.findDocFileType(fileTypeId);
            if (filetype != null && filetype.getFileNature() != null && filetype.getFileNature() == 2L) {
                scantype = "3";
            }
            if (filetype != null && filetype.getFileNature() != null) {
                view.addObject("fileNature", filetype.getFileNature().toString());
            }
            if (filetype != null && StringUtils.isNotBlank(filetype.getAllowTypes())) {
                view.addObject("allowTypes", filetype.getAllowTypes().replaceAll(";", ",").replaceAll("^,|,$", ""));
            }
        }
        view.setViewName("/common/multifile");
        view.addObject("scantype", scantype);
        view.addObject("fileinfo", fileinfo);
        view.addObject("showlocal", showlocal);
        view.addObject("showvisual", showvisual);
        view.addObject("showscan", showscan);
        view.addObject("jsessionid", request.getSession().getId());
        view.addObject("filtersql", filtersql);
        view.addObject("muli", muli);
        view.addObject("IOPServer", request.getRequestURL().substring(0, request.getRequestURL().indexOf(request.getServletPath())));
        return view;
    }

    /**
     * 文件上传动作
     *
     * @param request
     * @param response
     * @return
     * @throws IllegalStateException
     * @throws IOException
     * @throws FileStoreException
     * @throws ExecutionException
     * @throws InterruptedException
     */
    @RequestMapping("/multiupload")
    @ResponseBody
    public Object multiupload(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo, String base64, String catalogid, String fileName) throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        // The login user travels inside fileinfo into each fileService.upLoadFile call.
        fileinfo.setLoginuser(getLoginUser(request));
        //手机单文件传base64
        if (StringUtil.isNotEmpty(base64)) {
            // fileName must be non-null and contain a dot: everything from the first dot onward is
            // removed before conversion, so "photo.scan.jpg" becomes "photo".
            File file = fileService.base64ToFile(base64, fileName.replace(fileName.substring(fileName.indexOf(".")), ""));
            MultipartFile multipartFile = fileService.getMultipartFile(file);
            fileinfo.setCatalogid(catalogid);
            // The base64 path does not return early; if the request is also multipart, its parts
            // are stored afterwards with the same fileinfo, and the id returned is that of the
            // last stored file.
            fileinfo = fileService.upLoadFile(multipartFile, fileinfo);
            fileinfo.setLoginuser(null);
        }

        // 创建一个通用的多部分解析器
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        // 判断 request 是否有文件上传,即多部分请求
        if (multipartResolver.isMultipart(request)) {
            // 转换成多部分request
            MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
            // 取得request中的所有文件名
            Iterator<String> iter = multiRequest.getFileNames();
            // One fileinfo object is passed into every upLoadFile call and replaced by its result,
            // so whatever a call leaves in it carries into the next call, and only the last file's
            // version id is returned.
            while (iter.hasNext()) {
                // 取得上传文件
                MultipartFile file = multiRequest.getFile(iter.next());
                // 上传
                fileinfo = fileService.upLoadFile(file, fileinfo);
                // 异步调用预览服务的文件转换接口
                Long versionid = fileinfo.getVersionid();
                // The configured serverUrl is used unless it is "-", in which case the base
                // address is derived from the incoming request; this base address starts the
                // callback URL given to the preview server.
                String apppath = !"-".equals(fileService.getServerUrl()) ? fileService.getServerUrl() : request.getRequestURL().substring(0, request.getRequestURL().indexOf(request.getServletPath()));
                // 仅office文件需要转换
                if (fileHelper.isOffice(file.getOriginalFilename())) {

                    // Conversion is requested on a separate thread so that the upload response
                    // does not wait for the preview server; failures are only logged. The lambda
                    // captures versionid, apppath and file, which is why they are held in
                    // effectively final locals.
                    new Thread(() -> {
                        try {
                            // The callback embeds a temporary token for the version id that
                            // expires after 30 seconds, then the extension, so the path matches
                            // /download/{token}.* and downloadForView accepts it from a caller
                            // without a login. For version 42 of a .docx file the path is
                            // /file/download/<token>.docx?versionid=42&usebase=true&fullfilename=42.docx.
                            String url = apppath + "/file/download/" + SaTempUtil.createToken(versionid, 30L) + "." + FilenameUtils.getExtension(file.getOriginalFilename()) + "?versionid=" + versionid + "&usebase=true&fullfilename=" + versionid + "." + FilenameUtils.getExtension(file.getOriginalFilename());
                            // The whole callback URL is URL-encoded so that its own query string
                            // survives as the single url parameter of addTask.
                            String result = HttpUtil.get(fileService.getPreviewserver() + "/addTask?url=" + URLEncoder.encode(url, "utf-8"));
                            logger.info(versionid + "调用文件转换结果：" + result);
                        } catch (Exception e) {
                            logger.error(versionid + "调用文件转换失败", e);
                        }
                    }).start();
                }
            }
            fileinfo.setLoginuser(null);
        }
        // When nothing was uploaded, this is whatever versionid the request-bound fileinfo already
        // carried, which may be null.
        return fileinfo.getVersionid();
    }

    /**
     * 文件上传动作
     *
     * @param request
     * @param response
     * @return
     * @throws IllegalStateException
     * @throws IOException
     * @throws FileStoreException
     * @throws ExecutionException
     * @throws InterruptedException
     */
    @RequestMapping("/upload")
    @ResponseBody
    public Object upload(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo) throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        // Files are stored only when a progress entity is already in the session; otherwise the
        // request still reports success, with nothing uploaded and the bound fileinfo echoed back.
        Object uploadprogress = request.getSession().getAttribute("uploadprogress");
        fileinfo.setLoginuser(getLoginUser(request));
        // 如果在session中找到文件进度标识
        if (uploadprogress != null) {
            // 得到文件上传进度
            ProgressEntity progress = ((ProgressEntity) uploadprogress);
            // The values 96, 97, 99 and 100 are written to the same object that /uploadprogress
            // reports, so the bar reaches 100 only after every part is stored.
            progress.setPercent(96L);
            // 创建一个通用的多部分解析器
            CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
            // 判断 request 是否有文件上传,即多部分请求
            if (multipartResolver.isMultipart(request)) {
                // 转换成多部分request
                MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
                // 取得request中的所有文件名
                Iterator<String> iter = multiRequest.getFileNames();
                progress.setPercent(97L);
                while (iter.hasNext()) {
                    // 取得上传文件
                    MultipartFile file = multiRequest.getFile(iter.next());
                    // 上传
                    fileinfo = fileService.upLoadFile(file, fileinfo);
                    progress.setPercent(99L);
                }
                progress.setPercent(100L);
                fileinfo.setLoginuser(null);
            }
        }
        return new JsonMsg(true, "上传完成", fileinfo);
    }

    /**
     * 票据扫描文件上传
     *
     * @param request
     * @param response
     * @return
     * @throws IllegalStateException
     * @throws IOException
     * @throws FileStoreException
     * @throws ExecutionException
     * @throws InterruptedException
     */
    @RequestMapping("/multiuploadscan")
    @ResponseBody
    public Object multiuploadscan(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo) throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        fileinfo.setLoginuser(getLoginUser(request));
        List<InvoiceInfo> list = new ArrayList<>();
        // 创建一个通用的多部分解析器
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        // 判断 request 是否有文件上传,即多部分请求
        if (multipartResolver.isMultipart(request)) {
            // 转换成多部分request
            MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
            // 取得request中的所有文件名
            Iterator<String> iter = multiRequest.getFileNames();
            // Each file gets a fresh FileInfo with only the catalog, project and user copied, so
            // no version id or name from a previous file is carried into the next upload.
            while (iter.hasNext()) {
                InvoiceInfo info = new InvoiceInfo();
                FileInfo fi = new FileInfo();
                fi.setCatalogid(fileinfo.getCatalogid());
                fi.setProjectid(fileinfo.getProjectid());
                fi.setLoginuser(fileinfo.getLoginuser());

                // 取得上传文件
                MultipartFile file = multiRequest.getFile(iter.next());
                // 上传
                fi = fileService.upLoadFile(file, fi);
                //对发票进行识别
                if ("3".equals(request.getParameter("scantype"))) {
                    // getFileInfo is called so that fi.getIs() yields the stored content, which is
                    // copied to a temporary file because the OCR helper takes a path.
                    fi = fileService.getFileInfo(fi);
                    // The millisecond prefix keeps temporary copies apart, and
                    // FilenameUtils.getName drops any directory part the client sent, so
                    // "a/b/inv.jpg" becomes "<millis>inv.jpg" under localpath/invoice.
                    String path = fileService.getLocalpath() + "/invoice/" + System.currentTimeMillis() + FilenameUtils.getName(file.getOriginalFilename());
                    File temp = new File(path);
                    if (!new File(fileService.getLocalpath() + "/invoice/").exists()) {
                        new File(fileService.getLocalpath() + "/invoice/").mkdirs();
                    }
                    FileUtil.writeFromStream(fi.getIs(), path);
                    info.setFileName(file.getOriginalFilename());
                    try {
                        info = aipOcrCilentUtils.getInvoiceInfo(path);
                    } catch (Exception e) {
                        logger.error("发票ocr识别失败：" + e);
                        // A failure on any file ends the request at once with success false; files
                        // stored earlier in the loop stay stored, and the finally block still
                        // removes the temporary copy.
                        return new JsonMsg(false, "发票ocr识别失败：", info);
                    } finally {
                        temp.delete();
                    }

                }
                // info is added to the list before its name and version id are set; the list holds
                // the reference, so the later setters still show up in the response, and the
                // stored file name overwrites any name the OCR result carried.
                list.add(info);
                info.setFileName(fi.getFilename());
                info.setVersionid(fi.getVersionid());
            }
            fileinfo.setLoginuser(null);
        }
        return new JsonMsg(true, "发票识别成功", list);
    }

    /**
     * 多次ocr识别文件上传
     *
     * @param request
     * @param response
     * @return
     * @throws IllegalStateException
     * @throws IOException
     * @throws FileStoreException
     * @throws ExecutionException
     * @throws InterruptedException
     */
    @RequestMapping("/multiuploadocr1")
    @ResponseBody
    public Object multiuploadocr1(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo) throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        // Differs from multiuploadscan only in running OCR on every file, without checking the
        // scantype parameter.
        fileinfo.setLoginuser(getLoginUser(request));
        List<InvoiceInfo> list = new ArrayList<>();
        // 创建一个通用的多部分解析器
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        // 判断 request 是否有文件上传,即多部分请求
        if (multipartResolver.isMultipart(request)) {
            // 转换成多部分request
            MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
            // 取得request中的所有文件名
            Iterator<String> iter = multiRequest.getFileNames();
            while (iter.hasNext()) {
                InvoiceInfo info = new InvoiceInfo();
                FileInfo fi = new FileInfo();
                fi.setCatalogid(fileinfo.getCatalogid());
                fi.setProjectid(fileinfo.getProjectid());
                fi.setLoginuser(fileinfo.getLoginuser());

                // 取得上传文件
                MultipartFile file = multiRequest.getFile(iter.next());
                // 上传
                fi = fileService.upLoadFile(file, fi);
                fi = fileService.getFileInfo(fi);
                String path = fileService.getLocalpath() + "/invoice/" + System.currentTimeMillis() + FilenameUtils.getName(file.getOriginalFilename());
                File temp = new File(path);
                if (!new File(fileService.getLocalpath() + "/invoice/").exists()) {
                    new File(fileService.getLocalpath() + "/invoice/").mkdirs();
                }
                FileUtil.writeFromStream(fi.getIs(), path);
                info.setFileName(file.getOriginalFilename());
                try {
                    info = aipOcrCilentUtils.getInvoiceInfo(path);
                } catch (Exception e) {
                    logger.error("发票ocr识别失败：" + e);
                    // Stops at the first OCR failure; the entries gathered so far are left out of
                    // the response, although their files remain stored.
                    return new JsonMsg(false, "发票ocr识别失败：", info);
                } finally {
                    temp.delete();
                }
                list.add(info);
                info.setFileName(fi.getFilename());
                info.setVersionid(fi.getVersionid());
            }
            fileinfo.setLoginuser(null);
        }
        return new JsonMsg(true, "发票识别成功", list);
    }

    /**
     * 票据扫描文件上传
     *
     * @param request
     * @param response
     * @return
     * @throws IllegalStateException
     * @throws IOException
     * @throws FileStoreException
     * @throws ExecutionException
     * @throws InterruptedException
     */
    @RequestMapping("/multiuploadocr")
    @ResponseBody
    public Object multiuploadocr(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo) throws IllegalStateException, IOException, FileStoreException, InterruptedException, ExecutionException {
        // One shared fileinfo and one InvoiceInfo serve all parts, so the response holds only the
        // last file's OCR fields together with the last stored version id.
        fileinfo.setLoginuser(getLoginUser(request));

        // If the request is not multipart, an empty InvoiceInfo is returned with success true and
        // the versionid bound from the request.
        InvoiceInfo info = new InvoiceInfo();
        // 创建一个通用的多部分解析器
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        // 判断 request 是否有文件上传,即多部分请求
        if (multipartResolver.isMultipart(request)) {
            // 转换成多部分request
            MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
            // 取得request中的所有文件名
            Iterator<String> iter = multiRequest.getFileNames();
            while (iter.hasNext()) {
                // 取得上传文件
                MultipartFile file = multiRequest.getFile(iter.next());
                // 上传
                fileinfo = fileService.upLoadFile(file, fileinfo);
                fileinfo = fileService.getFileInfo(fileinfo);
                String path = fileService.getLocalpath() + "/invoice/" + System.currentTimeMillis() + FilenameUtils.getName(file.getOriginalFilename());
                File temp = new File(path);
                if (!new File(fileService.getLocalpath() + "/invoice/").exists()) {
                    new File(fileService.getLocalpath() + "/invoice/").mkdirs();
                }
                FileUtil.writeFromStream(fileinfo.getIs(), path);
                info.setFileName(file.getOriginalFilename());
                try {
                    info = aipOcrCilentUtils.getInvoiceInfo(path);
                } catch (Exception e) {
                    logger.error("发票ocr识别失败：" + e);
                    return new JsonMsg(false, "发票ocr识别失败：", info);
                } finally {
                    temp.delete();
                }
            }
            fileinfo.setLoginuser(null);
        }
        info.setVersionid(fileinfo.getVersionid());
        return new JsonMsg(true, "发票识别成功", info);
    }

    /**
     * 文件已存在
     */
    @RequestMapping("/getIfExist")
    @ResponseBody
    public Object getIfExist(HttpServletRequest request, HttpServletResponse response, String md5, String scantype, FileInfo fileinfo) {
        docfileversionService.findByMd5(md5);
        // Deduplicates by content hash: when any stored version has this md5, a new version record
        // is saved that reuses the first match's UUID and sha1, so the bytes are not uploaded
        // again.
        List<DocFileVersion> versions = docfileversionService.findByMd5(md5);
        // A scantype of "3" always gets success false here, even when a matching version exists.
        if (!versions.isEmpty() && !"3".equals(scantype)) {
            fileinfo.setMd5(versions.get(0).getMd5());
            fileinfo.setUUID(versions.get(0).getUUID());
            fileinfo.setSha1(versions.get(0).getSha1());
            // The new record is tagged with the IOP app type, whatever app type the matched
            // version had.
            fileinfo.setAppType(SysContent.APP_TYPE_IOP);
            fileService.saveFileVersion(fileinfo);
            return new JsonMsg(true, "找到对应文件", fileinfo);
        }
        return new JsonMsg(false, "没有对应文件");
    }

    /**
     * app调用的文件上传action
     *
     * @param request
     * @param response
     * @return
     * @throws IOException
     */
    @RequestMapping("/appUpload")
    @ResponseBody
    public Object appUpload(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "fileName", defaultValue = "") String fileName) throws IOException {

        // 转换成多部分request
        MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest) request;
        // 取得request中的所有文件名
        Iterator<String> iter = multiRequest.getFileNames();
        // 取得上传文件
        while (iter.hasNext()) {
            multiRequest.getFile(iter.next());
        }
        response.getOutputStream();
        String imgStr = request.getParameter("filestr");
        byte[] b = Base64.decodeBase64(imgStr);
        for (int i = 0; i < b.length; ++i) {
            if (b[i] < 0) {//调整异常数据
                b[i] += 256;
            }
        }
        Date dte = new Date();
        // The minute-resolution stamp is appended to the name, so two uploads with the same
        // fileName within the same minute write the same path, and the later one replaces the
        // earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        String strDate = sdf.format(dte);
        OutputStream out = null;
        try {
            // FilenameUtils.getName drops any directory part of fileName so the image stays inside
            // localpath/app; the default empty fileName yields a name made of the timestamp alone.
            String ImgFilePath = fileService.getLocalpath() + "/app/" + FilenameUtils.getName(fileName) + strDate + ".jpg";//生成jpg格式
            FileUtils.forceMkdirParent(new File(ImgFilePath));
            out = new FileOutputStream(ImgFilePath);
            out.write(b);
            out.flush();
        } catch (Exception e) {
            logger.error("app上将照片保存本地失败", e);
            return null;
        } finally {
            // Closing happens in finally so that the stream is released even when the write fails.
            if (out != null) {
                out.close();
            }
        }
        return null;
    }

    // 文件上传进度
    @RequestMapping("/uploadprogress")
    @ResponseBody
    public Object uploadprogress(HttpServletRequest request, HttpServletResponse response) throws IllegalStateException, IOException {
        // Reports 0 when no progress entity is in the session, so polling before the upload starts
        // gets 0 rather than an error.
        Object o = request.getSession().getAttribute("uploadprogress");
        JsonMsg msg = new JsonMsg();
        if (o != null) {
            ProgressEntity progress = (ProgressEntity) request.getSession().getAttribute("uploadprogress");
            msg.setO(progress.getPercent());
        } else {
            msg.setO(0L);
        }
        return msg;
    }

    /**
     * 文件下载动作
     *
     * @param request
     * @param response
     */
    @RequestMapping("/download")
    @ResponseBody
    @CrossOrigin
	@SystemControllerLog(description = "文件下载")
    public void download(HttpServletRequest request, HttpServletResponse response, Long versionid, @RequestParam(value = "usebase", defaultValue = "true") boolean usebase, String isView) throws FileStoreException {
        // usebase defaults to true; isView is handed through to fileService unchanged.
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
        fileinfo.setIsView(isView);
        fileService.download(response, fileinfo);
        //记录下载日志
        docFileLogService.saveFileLog(getLoginUser(request), versionid, request, "文件下载");
    }

    /**
     * 判断文件是否可以下载
     *
     * @param request
     * @param response
     */
    @ResponseBody
    @RequestMapping("/canDownload")
    public JsonMsg canDownload(HttpServletRequest request, HttpServletResponse response, Long versionid) throws FileStoreException {
        // The message is always empty; only the success flag carries the answer.
        return new JsonMsg(fileService.canDownLoadsource(versionid), "");
    }

    /**
     * 文件下载动作
     *
     * @param request
     * @param response
     */
    @CrossOrigin
    @RequestMapping({"/download/{token:[^.]+}", "/download/{token:[^.]+}.*"})
    @ResponseBody
	@SystemControllerLog(description = "文件下载")
    public void downloadForView(HttpServletRequest request, HttpServletResponse response, @PathVariable("token") String token, @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException {
        // The token pattern [^.]+ stops at the first dot, so "/download/abc.docx" binds the token
        // "abc" and the extension is ignored here.
        Long versionid;
        // Without a login, only a temporary token is accepted; a logged-in user may also pass a
        // plain numeric version id, with token parsing as the fallback. An unparseable token ends
        // the request with an empty response.
        if (null == getLoginUser(request)) {
            try {
                versionid = (Long) SaTempUtil.parseToken(token, Long.class);
            } catch (Exception e) {
                logger.warn("获取token参数失败：token【" + token + "】 错误原因：" + e.getMessage());
                return;
            }
        } else {
            try {
                versionid = Long.parseLong(token);
            } catch (Exception e) {
                try {
                    versionid = (Long) SaTempUtil.parseToken(token, Long.class);
                } catch (Exception e1) {
                    logger.warn("获取token参数失败：token【" + token + "】 错误原因：" + e1.getMessage());
                    return;
                }
            }
        }
        // yozo编辑获取文件版本id是0
        if (("0".equals(token) || versionid == 0L) && "Y".equals(request.getParameter("yozo"))) {
            String fileType = request.getParameter("fileType");
            FreeMarkerUtil.instance().generFile(request, response, "xls".equals(fileType) ? "/template/newexcel.ftl" : "/template/newword.ftl", request.getParameter("fileName"), MapUtil.of("fileType", fileType));
        } else {
            FileInfo fileinfo = new FileInfo();
            fileinfo.setLoginuser(getLoginUser(request));
            fileinfo.setVersionid(versionid);
            fileinfo.setUsebase(usebase);
            fileService.download(response, fileinfo);
            // A download is logged only when the token string is shorter than 30 characters, so a
            // plain id such as "42" is logged while longer token strings are not.
            if (token.length() < 30) {
                //记录下载日志
                docFileLogService.saveFileLog(getLoginUser(request), versionid, request, "文件下载");
            }
        }
    }

    /**
     * 文件下载动作
     *
     * @param request
     * @param response
     */
    @RequestMapping("/downloadhelpfile")
    @ResponseBody
    public void helpfile(HttpServletRequest request, HttpServletResponse response, String filename) throws FileStoreException {
        fileService.downloadhelpfile(filename, response);
    }

    /**
     * 预览界面动作
     *
     * @param request
     */
    @RequestMapping("/preview")
    @ResponseBody
	@SystemControllerLog(description = "文件预览")
    public ModelAndView preview(HttpServletRequest request, Long versionid, @RequestParam(value = "usebase", defaultValue = "true") boolean usebase, @RequestParam(value = "download", defaultValue = "true") boolean download) throws Exception {
        ModelAndView view = new ModelAndView();
        String showAll = request.getParameter("showAll");
        // Only active form links (isUse "Y") are considered; with showAll=Y and at least one link,
        // the form-file view opens on the first link's form id and primary key.
        List<DocFormFile> formlist = docFormFileService.findByFileVersionIdAndIsUse(versionid, "Y");
        if ("Y".equals(showAll) && !formlist.isEmpty()) {
            view.setViewName("/common/previewFormFile");
            view.addObject("formId", formlist.get(0).getFormId());
            view.addObject("primaryKey", formlist.get(0).getPrimaryKey());
        } else {
            view.setViewName("/common/preview");
        }

        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        fileinfo.setVersionid(versionid);
        fileinfo.setUsebase(usebase);
        DocFileVersion version;
        // usebase picks the base version of versionid; otherwise the exact version is loaded.
        // Name, UUID, size and extension below all come from the chosen version.
        if (fileinfo.isUsebase()) {
            version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
        } else {
            version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
        }
        // Versions without an app type are treated as IOP.
        fileinfo.setAppType(version.getAppType() == null ? SysContent.APP_TYPE_IOP : version.getAppType());
        fileinfo.setUUID(version.getUUID());
        fileinfo.setFilename(version.getOriginalName());
        // The size is added only when it is positive, formatted with a unit by hutool's
        // DataSizeUtil.
        if (version.getFileSize() != null && version.getFileSize() > 0) {
        	view.addObject("fileSize", DataSizeUtil.format(version.getFileSize()));
        }
        view.addObject("fileinfo", fileinfo);
        // Download is offered only when both the request flag and fileService.canDownLoadsource
        // allow it.
        view.addObject("download", download && fileService.canDownLoadsource(versionid));
        view.addObject("ext", FilenameUtils.getExtension(version.getOriginalName()));
        view.addObject("previewServer", fileService.getPreviewserver());
        // 是否支持预览此类型文件
        view.addObject("supported", "Y");
        // Compressed files are marked unsupported only when the FILE_VIEW_ZIP_CLOSE setting is
        // "Y"; every other type keeps "Y".
        if ("Y".equals(MemCache.getConfigValue(SysConfigEnum.FILE_VIEW_ZIP_CLOSE.getCode())) && FileType.COMPRESS.equals(FileType.typeFromFileName(version.getOriginalName()))) {
            view.addObject("supported", "N");
        }

        return view;
    }

    /**
     * Starts conversion through fileService.preview, then holds this request, polling every 100
     * ms, until the version's convertStatus is null or 1, and only then streams the preview with
     * viewfile.
     */
    @RequestMapping(value = "/viewFile/{versionid}")
    @CrossOrigin
    @ResponseBody
    public void previewFile(HttpServletRequest request, HttpServletResponse response, @PathVariable("versionid") Long versionid, @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws Exception {
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        // 需要预览的版本id
        fileinfo.setVersionid(versionid);
        // 是否查看原文件
        fileinfo.setUsebase(usebase);
        // The fileinfo returned by preview is the one used both for the polling lookup and for the
        // final viewfile call, so its usebase and versionid drive both.
        fileinfo = fileService.preview(fileinfo);
        boolean flag = true;
        DocFileVersion version;
        // 监听status状态，是否转换完成
        while (flag) {
            // 转换在其它线程保存，清空本请求的持久化上下文后重新读取
            entityManager.clear();
            if (fileinfo.isUsebase()) {
                version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
            } else {
                version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
            }
            // 根据状态判断是否跳出循环，每次查询后线程休眠
            if (version.getConvertStatus() == null || 1 == version.getConvertStatus()) {
                flag = false;
            }
            Thread.sleep(100);
        }
        fileService.viewfile(response, fileinfo);
    }

    /**
     * Waits for conversion as previewFile does, then stamps the converted PDF with a watermark
     * built from versionid and the pmconId parameter, and streams the stamped copy instead of the
     * stored preview.
     */
    @RequestMapping("/loadContractFile/{versionid}")
    public void loadContractFile(HttpServletRequest request, HttpServletResponse response, @PathVariable("versionid") Long versionid, @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws Exception {
        String pmconId = request.getParameter("pmconId");
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        // 需要预览的版本id
        fileinfo.setVersionid(versionid);
        // 是否查看原文件
        fileinfo.setUsebase(usebase);
        fileinfo = fileService.preview(fileinfo);
        boolean flag = true;
        DocFileVersion version = null;
        // 监听status状态，是否转换完成
        while (flag) {
            // 转换在其它线程保存，清空本请求的持久化上下文后重新读取
            entityManager.clear();
            if (fileinfo.isUsebase()) {
                version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
            } else {
                version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
            }
            // 根据状态判断是否跳出循环，每次查询后线程休眠
            if (version.getConvertStatus() == null || 1 == version.getConvertStatus()) {
                flag = false;
            }
            Thread.sleep(100);
        }
        String path = fileService.getLocalpath() + "/temp/pdf/";
        // Removing the localpath/temp/pdf prefix from previewPath leaves the bare file name, so
        // ".../temp/pdf/42.pdf" gives "42.pdf" and a stamped copy "wartermark_42.pdf" in the same
        // folder.
        String filename = version.getPreviewPath().replace(path, "");
        String outputFile = path + "wartermark_" + filename;
        // For versionid 42 and pmconId 7 the text is {formCode:"PmPmcon",id:42,pmconId:7}; a
        // missing pmconId is concatenated as null.
        String waterMrk = "{" + "formCode:\"PmPmcon\",id:" + versionid + ",pmconId:" + pmconId + "}";
        PdfWaterMark.waterMark(version.getPreviewPath(), outputFile, waterMrk);
        File file = new File(outputFile);
        FileInputStream ins = FileUtils.openInputStream(file);

        try {
            // Content-Length is taken from the stamped file, since that is the file streamed
            // below.
            response.addHeader("Content-Length", "" + FileUtils.sizeOf(file));
            String agent = request.getHeader("User-Agent");
            agent = agent == null ? null : agent.toLowerCase();
            // Only user agents containing "msie", or containing "rv" but not "firefox", get a
            // Content-Disposition header; the name is GBK-encoded and the bytes are re-read as
            // ISO-8859-1 so that they reach the browser unchanged. Other agents get no disposition
            // header.
            if (agent != null && (agent.indexOf("msie") != -1 || ((agent.indexOf("rv") != -1) && (agent.indexOf("firefox") == -1)))) {
                response.setHeader("Content-Disposition", "attachment;filename=" + new String( filename.getBytes("gbk"), "iso-8859-1"));
            }
            // Copied in 1 KB chunks; an IOException while copying is rethrown as
            // FileStoreException naming the version id.
            BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
            byte[] buffer = new byte[1024];
            int len;
            while ((len = ins.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            ins.close();

        } catch (IOException e) {
            logger.error("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
            throw new FileStoreException("文件ID：" + fileinfo.getVersionid() + "   文件读取失败！");
        }
    }

    @RequestMapping("/convertprogress")
    @ResponseBody
    public Object convertprogress(HttpServletRequest request, Long versionid, @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException {
        JsonMsg msg = new JsonMsg();
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        // 需要预览的版本id
        fileinfo.setVersionid(versionid);
        // 是否查看原文件
        fileinfo.setUsebase(usebase);
        DocFileVersion version;
        if (fileinfo.isUsebase()) {
            version = docfileversionService.findBaseVersionByVersionid(fileinfo.getVersionid());
        } else {
            version = docfileversionService.findDocFileVersion(fileinfo.getVersionid());
        }
        // Status 1 counts as done only once a preview path is recorded. Status -1 or -2 returns
        // success true with that status in o and a message to contact the administrator. Status 1
        // with a blank path, a null status or any other value yields success false.
        if (version.getConvertStatus() != null && 1 == version.getConvertStatus() && StrKit.notBlank(version.getPreviewPath())) {
            msg.setSuccess(true);
            msg.setMsg("文档转换成功");
            msg.setO(1);
        } else if (version.getConvertStatus() != null && -1 == version.getConvertStatus()) {
            msg.setSuccess(true);
            msg.setMsg("文档转换失败,请联系管理员");
            msg.setO(-1);
        } else if (version.getConvertStatus() != null && -2 == version.getConvertStatus()) {
            msg.setSuccess(true);
            msg.setMsg("文档转换出错,请联系管理员");
            msg.setO(-2);
        } else {
            msg.setSuccess(false);
        }
        return msg;
    }

    /**
     * 预览动作
     *
     * @param request
     * @param response
     */
    @RequestMapping("/viewfile/{previewname}")
    @ResponseBody
    public void preview(HttpServletRequest request, HttpServletResponse response, String filename, Long versionid, @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException, FileNotFoundException {
        // The {previewname} path segment is not bound to any parameter; the preview file name
        // comes from the filename request parameter, and a request without versionid gets an empty
        // response.
        if (versionid == null) {
            return;
        }
        // 获取需要转换的文件
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        // 需要预览的版本id
        fileinfo.setVersionid(versionid);
        // 是否查看原文件
        fileinfo.setUsebase(usebase);
        fileinfo.setPreviewfilename(filename);
        fileService.viewfile(response, fileinfo);
    }

    /**
     * Fills the same fileinfo fields as the viewfile handler, but hands them to
     * fileService.viewPic.
     */
    @RequestMapping("/viewPic")
    @ResponseBody
    public void viewPic(HttpServletRequest request, HttpServletResponse response, String filename, Long versionid, @RequestParam(value = "usebase", defaultValue = "true") boolean usebase) throws FileStoreException, FileNotFoundException {
        // 获取需要转换的文件
        FileInfo fileinfo = new FileInfo();
        fileinfo.setLoginuser(getLoginUser(request));
        // 需要预览的版本id
        fileinfo.setVersionid(versionid);
        // 是否查看原文件
        fileinfo.setUsebase(usebase);
        fileinfo.setPreviewfilename(filename);
        // 显示原文件
        fileService.viewPic(response, fileinfo);
    }

    /**
     * 选择已上传文件界面动作
     */
    @RequestMapping("/pagechoosefile")
    @ResponseBody
    public Object pageChoosefile(@RequestParam(value = "catalogid", defaultValue = "0") Long catalogid, @RequestParam(value = "search", defaultValue = "") String search,
                                 @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
                                 @RequestParam(value = "filtersql", defaultValue = "") String filtersql, String sort, String order) throws FileStoreException {
        // catalogid defaults to 0, search and filtersql to empty, and pages start at 1 with 50
        // rows; sort and order may be null.
        return docfileService.pageChoosefile(catalogid, search, filtersql, page, rows, sort, order);
    }

    /**
     * 选择已上传文件界面动作
     */
    @RequestMapping("/pageEdocfile")
    @ResponseBody
    public Object pageEdocfile(@RequestParam(value = "catalogid", defaultValue = "0") Long catalogid, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
                               @RequestParam(value = "rows", defaultValue = "50") int rows, @RequestParam(value = "filtersql", defaultValue = "") String filtersql, String sort, String order) throws FileStoreException {
        // Same defaults as pageChoosefile, but the query goes to pageEdocfile.
        return docfileService.pageEdocfile(catalogid, search, filtersql, page, rows, sort, order);
    }

    /**
     * 全文检索
     *
     * @return
     * @throws FileStoreException
     */
    @ResponseBody
    @RequestMapping("/testsearch")
    public Object testsearch(@RequestParam(value = "search", defaultValue = "") String search) throws FileStoreException {
        // Returns the raw list from fileService.retrieve without paging.
        List<String> list = fileService.retrieve(search);
        return new JsonMsg(true, "成功", list);
    }

    /**
     * 分页查询全文检索结果
     *
     * @return pageObject
     * @throws FileStoreException
     */
    @ResponseBody
    @RequestMapping("/searchFile")
    public Object searchFile(String catalogid, String keyword, int page, int rows) throws FileStoreException {
        // The full-text index is queried first, and its map is passed with the same catalog and
        // keyword to the paged database query. page and rows are primitive ints, so a request
        // without them fails parameter binding.
        Map<String, String> uuids = this.fileService.retrieveWithExcerpt(catalogid, keyword);
        PageObject pageObject = docfileversionService.searchFile(catalogid, keyword, uuids, page, rows);
        return pageObject;
    }

    /**
     * 扫描结果动作
     *
     * @param request
     */
    @RequestMapping("/scanprogress")
    @ResponseBody
    public Object scanprogress(HttpServletRequest request) throws FileStoreException {
        // Returns success false until a scan result is in this session, then hands it over once
        // and removes it, so each result reaches a single poll.
        Object o = request.getSession().getAttribute("scanresult");
        if (o == null) {
            return new JsonMsg(false);
        }
        ScanResult result = (ScanResult) o;
        request.getSession().removeAttribute("scanresult");
        return new JsonMsg(true, "成功", result);
    }

    /**
     * 扫描结果动作
     *
     * @param request
     */
    @RequestMapping("/scanresult")
    @ResponseBody
    public Object scanresult(HttpServletRequest request, @RequestBody ScanResult scanresult) throws FileStoreException, IllegalStateException, IOException, InterruptedException, ExecutionException {

        // Result code 1 stores the scanned output as file versions; any other code stores the
        // result in the session untouched, so the poller still sees the outcome.
        if (scanresult.getResultcode() == 1) {
            // Scan type 3 yields one version per bill, each tagged with the TIMS app type and
            // given its own uuid and filename, and each new version id is written back into its
            // bill entry.
            if (scanresult.getScantype() != null && scanresult.getScantype() == 3) {
                for (BillInfo billinfo : scanresult.getBillist()) {
                    FileInfo fileinfo = new FileInfo();
                    fileinfo.setCatalogid(scanresult.getCatalogid());
                    fileinfo.setLoginuser(getLoginUser(request));
                    fileinfo.setProjectid(scanresult.getProjectid());
                    fileinfo.setStanderfileid(scanresult.getStanderfileid());
                    fileinfo.setFilename(billinfo.getFilename());
                    fileinfo.setUUID(billinfo.getUuid());
                    fileinfo.setAppType(SysContent.APP_TYPE_TIMS);

                    fileinfo = fileService.saveFileVersion(fileinfo);
                    billinfo.setVersionid(fileinfo.getVersionid());
                }
            } else {
                // Other scan types produce one version, named "<uuid>.zip" when no file name is
                // given, and a single BillInfo for it is appended so the poller finds its version
                // id in the same bill list.
                scanresult.setFilename(StrKit.isBlank(scanresult.getFilename()) ? scanresult.getUuid() + ".zip" : scanresult.getFilename());
                FileInfo fileinfo = new FileInfo();
                fileinfo.setVersionid(scanresult.getVersionid());
                fileinfo.setCatalogid(scanresult.getCatalogid());
                fileinfo.setLoginuser(getLoginUser(request));
                fileinfo.setProjectid(scanresult.getProjectid());
                fileinfo.setStanderfileid(scanresult.getStanderfileid());
                fileinfo.setFilename(scanresult.getFilename());
                fileinfo.setUUID(scanresult.getUuid());
                fileinfo.setAppType(SysContent.APP_TYPE_TIMS);

                fileinfo = fileService.saveFileVersion(fileinfo);
                BillInfo billinfo = new BillInfo();
                billinfo.setVersionid(fileinfo.getVersionid());
                billinfo.setUuid(fileinfo.getUUID());
                billinfo.setFilename(fileinfo.getFilename());
                scanresult.addBillInfo(billinfo);
            }
            // The session used is that of the request posting the result, so scanprogress sees the
            // result only when it polls within the same session.
            request.getSession().setAttribute("scanresult", scanresult);

        } else if (scanresult.getResultcode() == 0) {
            request.getSession().setAttribute("scanresult", scanresult);
        } else {
            request.getSession().setAttribute("scanresult", scanresult);
        }
        return new JsonMsg();
    }

    /**
     * 文档查询
     */
    @RequestMapping("/docQuery")
    @ResponseBody
    public ModelAndView docQuery(String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "20") int rows) throws FileStoreException {

        ModelAndView view = new ModelAndView();
        PageObject pageobject = new PageObject();
        // A blank search skips the query and renders the page with an empty PageObject.
        if (StrKit.notBlank(search)) {
            pageobject = docfileversionService.docQuery(search, page, rows);
        }
        view.setViewName("/doc/DocQuery");
        view.addObject("page", pageobject);
        view.addObject("search", search);
        return view;
    }

    /**
     * 显示文件内关联详情
     *
     * @param versionid
     * @return
     */
    @RequestMapping("/viewfileByVersionId")
    @ResponseBody
    public ModelAndView viewfileByVersionId(Long versionid) throws FileStoreException {
        ModelAndView view = new ModelAndView();
        DocFileVersion fileVersion = docfileversionService.findDocFileVersion(versionid);
        // An unknown version id renders the "404" view; otherwise the view shows the file, all its
        // versions and the forms that quote this version.
        if (fileVersion != null) {
            Object file = docfileService.findDocFileObject(fileVersion.getFileId());
            List<Object> versionlist = docfileversionService.listVersionByFileId(fileVersion.getFileId());
            List<Object> quotelist = docFormFileService.findFormFileByFileVersionId(versionid);
            view.setViewName("/common/viewfileDetail");
            view.addObject("file", file);
            view.addObject("versionlist", versionlist);
            view.addObject("quotelist", quotelist);
        } else {
            view.setViewName("404");
        }
        return view;
    }

    /**
     * 打印多个附件
     *
     * @param formcode 表单编号
     * @param Panelid  事项编号
     * @param PK       当前表单业务实体编号
     * @return
     * @throws FileStoreException
     */
    @RequestMapping("/printfiles")
    @ResponseBody
    public ModelAndView printfiles(String formcode, String Panelid, String PK) throws FileStoreException {
        ModelAndView view = new ModelAndView();
        List<DocFormFile> formfilelist = new ArrayList<>();
        GenForm form = genformService.findGenFormByCode(formcode);
        // Collects, in panel display order, only the office attachments of each active panel file
        // type for this form record.
        List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(Panelid, "Y");
        for (GenPanelFile panelfile : filelist) {
            List<DocFormFile> files = docFormFileService.listFormFileByPK(form.getId(), panelfile.getFileTypeId(), PK);
            for (DocFormFile file : files) {
                if (fileHelper.isOffice(file.getOriginalName())) {
                    formfilelist.add(file);
                }
            }
        }
        List<String> printerlist = new ArrayList<>();
        // Printers are looked up on the machine running this server; the null flavor and
        // attributes ask for every print service.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService p : services) {
            printerlist.add(p.getName());
        }
        view.setViewName("/common/printPanelFiles");
        view.addObject("formfilelist", formfilelist);
        view.addObject("printerlist", printerlist);
        return view;
    }

    /**
     * 选择要下载的附件
     *
     * @param formcode 表单编号
     * @param Panelid  事项编号
     * @param PK       当前表单业务实体编号
     * @return
     * @throws FileStoreException
     */
    @RequestMapping("/choosedownloadfiles")
    @ResponseBody
    public ModelAndView choosedownloadfiles(String formcode, String Panelid, String PK, String fileTypeId, String versionId) throws FileStoreException {
        ModelAndView view = new ModelAndView();
        List<DocFormFile> formfilelist = new ArrayList<>();
        GenForm form = genformService.findGenFormByCode(formcode);
        // The attachment source is chosen in this order: a non-blank fileTypeId, then a non-blank
        // Panelid, then every file of the form code and PK.
        if (StringUtils.isNotBlank(fileTypeId)) {
            // formCode与formId需要对应
            if ("EdocApply".equals(formcode)) {
                // For the EdocApply form code, the form id is overwritten with a fixed value
                // before the lookup; the change is made on the GenForm object returned by the
                // service.
                form.setId("1101580");
            }
            formfilelist = docFormFileService.listFormFileByPK(form.getId(), fileTypeId, PK);

        } else if (StringUtils.isNotBlank(Panelid)) {
            List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(Panelid, "Y");
            // 根据已审批节点判断是否隐藏附件
            List<String> dealActIds  = basMessageService.getApproActs(PK, formcode);
            for (GenPanelFile panelfile : filelist) {
                // A panel file type with a hiddenAct list is skipped only when every approved act
                // of this record appears in that comma-separated list. With hiddenAct "A,B",
                // approved [A] hides it, approved [A,C] shows it, and no approved acts at all also
                // hides it. Wrapping both sides in commas stops "A" from matching inside "AB".
                if(StringUtils.isNotBlank(panelfile.getHiddenAct())){
                    boolean hide = true;
                    for (String dealActId : dealActIds) {
                        if(!("," + panelfile.getHiddenAct() + ",").contains("," + dealActId + ",")){
                            hide = false;
                            break;
                        }
                    }
                    if(hide) {
                        continue;
                    }
                }
                List<DocFormFile> files = docFormFileService.listFormFileByPK(form.getId(), panelfile.getFileTypeId(), PK);
                formfilelist.addAll(files);
            }
        } else {
            formfilelist = docFormFileService.findByFormCodeAndPrimaryKey(form.getFormCode(), PK);
        }
        // Extra versions named in the comma-separated versionId are appended as unsaved
        // DocFormFile objects that carry only the id and names; blank items, such as the middle of
        // "12,,15", are skipped.
        if (StringUtils.isNotBlank(versionId)) {
            String[] versionIds = versionId.split(",");
            for (String vId : versionIds) {
                if (StringUtils.isNotBlank(vId)) {
                    DocFileVersion version = docfileversionService.findDocFileVersion(Long.valueOf(vId));
                    DocFormFile file = new DocFormFile();
                    file.setFileVersionId(Long.valueOf(vId));
                    file.setFileName(version.getOriginalName());
                    file.setOriginalName(version.getOriginalName());
                    formfilelist.add(file);
                }
            }
        }
        view.setViewName("/common/choosedownloadFiles");
        view.addObject("formfilelist", formfilelist);
        return view;
    }

    /**
     * 选择要下载的附件
     *
     * @param formcode 表单编号
     * @param Panelid  事项编号
     * @param PK       当前表单业务实体编号
     * @return
     * @throws FileStoreException
     */
    @RequestMapping("/getdownloadcount")
    @ResponseBody
    public Object getdownloadcount(String formcode, String Panelid, String PK, String fileTypeId) throws FileStoreException {
        List<DocFormFile> formfilelist = new ArrayList<>();
        GenForm form = genformService.findGenFormByCode(formcode);
        // Same source order as choosedownloadfiles, but fileTypeId is only null-checked, so an
        // empty string still takes the first branch, and no hiddenAct filtering is applied.
        if (fileTypeId != null) {
            // formCode与formId需要对应
            if ("EdocApply".equals(formcode)) {
                form.setId("1101580");
            }
            formfilelist = docFormFileService.listFormFileByPK(form.getId(), fileTypeId, PK);
        } else if (StringUtils.isNotBlank(Panelid)) {
            List<GenPanelFile> filelist = genpanelfileDao.findByPanelIdAndIsUseOrderByDisplayNo(Panelid, "Y");
            for (GenPanelFile panelfile : filelist) {
                List<DocFormFile> files = docFormFileService.listFormFileByPK(form.getId(), panelfile.getFileTypeId(), PK);
                formfilelist.addAll(files);
            }
        } else {
            formfilelist = docFormFileService.findByFormCodeAndPrimaryKey(form.getFormCode(), PK);


        }
        // The whole list of attachments is returned, not a number.
        return new JsonMsg(true, "", formfilelist);
    }

    @RequestMapping(value = "/downloadfiles")
    @ResponseBody
    public void downloadfiles(HttpServletResponse response, String versionids) throws FileStoreException {
        fileService.downloadFiles(response, ListUtils.stringToListWithLong(versionids));
    }

    /**
     * Redirects the browser to the preview server's onlinePreview page with a download URL
     * carrying a temporary token, so the file can be fetched without this user's session.
     */
    @RequestMapping("/previewfile")
    public Object previewfile(HttpServletRequest request, HttpServletResponse response, Long versionId) throws FileStoreException, UnsupportedEncodingException {
        String apppath = null;
        if (!"-".equals(fileService.getServerUrl())) {
            apppath = fileService.getServerUrl();
        } else {
            apppath = request.getRequestURL().substring(0, request.getRequestURL().indexOf(request.getServletPath()));
        }
        DocFileVersion version = docfileversionService.findBaseVersionByVersionid(versionId);
        // The token is built from the base version's id rather than the requested one and expires
        // after 40 seconds, so the preview server must fetch the file within that time.
        String token = SaTempUtil.createToken(version.getVersionId(), 40L);
        String url = apppath + "/file/download/" + token + "." + FilenameUtils.getExtension(version.getOriginalName()) + "?usebase=true&fullfilename=" + version.getVersionId() + "." + FilenameUtils.getExtension(version.getOriginalName());
        // Only logging is wrapped here, so a failure to save the log entry does not stop the
        // redirect.
        try {
            //记录预览日志
            docFileLogService.saveFileLog(getLoginUser(request), versionId, request, "文件预览");
        } catch (Exception e) {
            logger.warn("文件预览日志保存错误", e.getMessage());
        }

        String waterMark = request.getParameter("waterMark");
        // When FILE_VIEW_WATERMARK is "Y" and a user is logged in, the account name replaces any
        // waterMark parameter; otherwise the parameter is used, or an empty string when it is
        // absent.
        if ("Y".equals(MemCache.getConfigValue(SysConfigEnum.FILE_VIEW_WATERMARK.getCode())) && getLoginUser(request) != null) {
            waterMark = getLoginUser(request).getAccountName();
        }
        // The download URL is Base64-encoded from UTF-8 and then URL-encoded, so its own query
        // string passes as one url parameter, and the token is also sent on its own. A "redirect:"
        // string returned from this @Controller makes Spring MVC send a redirect instead of
        // rendering a view.
        return "redirect:" + fileService.getPreviewserver() + "/onlinePreview?url=" + URLEncoder.encode(Base64.encodeBase64String(url.getBytes("UTF-8")), "utf-8") + "&watermarkTxt=" + URLEncoder.encode(waterMark == null ? "" : waterMark, "utf-8") + "&token=" + URLEncoder.encode(token, "utf-8");
    }

    @RequestMapping("/treeFileTypeForFile")
    @ResponseBody
    public Object treeFileTypeForFile(String formId, String id) {

        return docFormFileService.treeFileTypeForFile(formId, id);
    }

    @RequestMapping("/delete")
    @ResponseBody
    public Object delete(String ids) {
        // ids are comma-separated UUIDs, and each is deleted on its own. A failure is logged and
        // skipped, so the same empty JsonMsg comes back whether or not any delete failed.
        Arrays.asList(ids.split(",")).forEach(id -> {
            FileInfo fileinfo = new FileInfo();
            fileinfo.setUUID(id);
            try {
                fileService.getPersistInterface().deleteFile(fileinfo);
            } catch (Exception e) {
                logger.warn("删除文件【" + id + "】失败，原因：" + e.getMessage());
            }
        });
        return new JsonMsg();
    }

    @RequestMapping("/getToken")
    @ResponseBody
    public Object getToken(Long versionId) {
        // The token wraps versionId and expires after 10 seconds, so it must be used promptly, for
        // example in a /file/download/{token} request made without a login.
        return new JsonMsg(true, "", SaTempUtil.createToken(versionId, 10L));
    }

    /**
     * 获取文件缩略图
     *
     * @param request
     * @param response
     * @param fileinfo
     * @throws IOException
     * @throws FileStoreException
     */
    @RequestMapping(value = "/imgThum", method = RequestMethod.GET)
    public void imgThum(HttpServletRequest request, HttpServletResponse response, FileInfo fileinfo) throws IOException, FileStoreException {
        // Only GET is mapped; fileinfo is bound from the query parameters and handed, together
        // with request and response, to fileService.imgThum.
        fileService.imgThum(fileinfo, request, response);
    }

}
