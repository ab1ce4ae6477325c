/*
 * Answers the rich text editor's requests at one endpoint, where the action parameter chooses the
 * work. action maps the name to a code. actionjson then either returns the editor configuration or
 * stores the first uploaded file through FileService and describes it. The result goes back as
 * JSON, or wrapped in a named callback when a valid callback parameter is present.
 */
package com.garvarel.imp.sys.controller;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.common.FileService;
import com.garvarel.imp.doc.common.persist.FileInfo;
import com.garvarel.imp.doc.common.util.FileStoreException;
import com.garvarel.imp.sys.entity.ConfigManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
@RequestMapping("/ueditor")
public class UEditorController extends BaseController {

    @Autowired
    private FileService fileService;


    /**
     * Action codes are looked up through mapping and switched on in actionjson. CATCH_IMAGE,
     * LIST_FILE and LIST_IMAGE have no case there and yield an empty map.
     */
    public static final int CONFIG = 0;

    public static final int UPLOAD_IMAGE = 1;

    public static final int UPLOAD_SCRAWL = 2;

    public static final int UPLOAD_VIDEO = 3;

    public static final int UPLOAD_FILE = 4;

    public static final int CATCH_IMAGE = 5;

    public static final int LIST_FILE = 6;

    public static final int LIST_IMAGE = 7;

    public static final Map<String, Integer> mapping;

    static {
        // Double-brace initialization fills an anonymous HashMap subclass once, when the class
        // loads. Keys are lowercase and lookups are case-sensitive, so "uploadImage" is not found.
        mapping = new HashMap<String, Integer>() {
            {
                put("config",CONFIG);
                put("uploadimage",UPLOAD_IMAGE);
                put("uploadscrawl",UPLOAD_SCRAWL);
                put("uploadvideo",UPLOAD_VIDEO);
                put("uploadfile",UPLOAD_FILE);
                put("catchimage",CATCH_IMAGE);
                put("listfile",LIST_FILE);
                put("listimage",LIST_IMAGE);

            }
        };
    }

    /**
     * 动作事件
     * @param response
     * @param request
     * @param action
     * @return
     * @throws FileStoreException
     * @throws IOException
     * @throws IllegalStateException
     * @throws InterruptedException
     * @throws ExecutionException
     */
    @RequestMapping(value="/action")
    @ResponseBody
    public Object action(HttpServletResponse response,HttpServletRequest request, String action) throws FileStoreException, IOException, IllegalStateException, InterruptedException, ExecutionException {
        // An action absent from mapping gives null, and unboxing null to int throws
        // NullPointerException.
        int actionCode = mapping.get(action);
        String callbackName = request.getParameter("callback");
        if (callbackName != null) {
            // An invalid callback name gets a JSON error state instead, and no action runs.
            if (!validCallbackName(callbackName)) {
                JSONObject json = new JSONObject();
                json.put("state", "callback参数名不合法");
                return json.toJSONString();
            }
            // JSONP form: callback "cb" yields the String cb({...}); whereas the branch below
            // returns the Map for the response body converter to serialize.
            return callbackName + "(" + JSONObject.toJSONString(actionjson(actionCode,request)) + ");";
        } else {
            return actionjson(actionCode,request);
        }
    }

    /**
     * 分支操作
     * @param actionCode
     * @param request
     * @return
     * @throws FileStoreException
     * @throws IllegalStateException
     * @throws IOException
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public  Map<String, Object>  actionjson(int actionCode, HttpServletRequest request) throws FileStoreException, IllegalStateException, IOException, InterruptedException, ExecutionException {
        JSONObject json = new JSONObject();
        Map<String, Object>  result = new HashMap<String, Object>();
        switch (actionCode) {
            case CONFIG:
                return ConfigManager.getInstance(request.getContextPath(), request.getContextPath(), request.getRequestURI()).getAllConfig();
            case UPLOAD_IMAGE:
            case UPLOAD_SCRAWL:
            case UPLOAD_VIDEO:
            case UPLOAD_FILE:
                // The cast requires a multipart request; a plain request throws
                // ClassCastException. Only the first file in the file map is stored, and with no
                // file the switch falls through to the empty map.
                MultipartHttpServletRequest filerequest = (MultipartHttpServletRequest) request;
                Map<String, MultipartFile> requestFile = filerequest.getFileMap();
                Iterator<MultipartFile> it = requestFile.values().iterator();
                if (it .hasNext()) {
                    MultipartFile file =it.next();
                    FileInfo docfile = new FileInfo();
                    docfile.setCatalogid("1");
                    docfile.setLoginuser(this.getLoginUser(request));
                    // Files go to catalog "1" with the logged-in user attached, and the stored
                    // version id identifies the file in the returned url.
                    Long fileid= fileService.upLoadFile(file, docfile).getVersionid();
                    result.put("state","SUCCESS");
                    // With context path "/imp" and version id 42, url is
                    // "/imp/file/viewPic?versionid=42".
                    result.put("url",request.getContextPath()+"/file/viewPic?versionid"+"="+fileid);
                    result.put("title",file.getOriginalFilename());
                    result.put("original",file.getOriginalFilename());
                    return result;
                }

        }
        return result;
    }

    /**
     * 回调函数名
     * @param name
     * @return
     */
    public  boolean validCallbackName(String name) {
        // A name must start with a letter or underscore and continue with word characters: "cb_1"
        // passes, while "1cb" and "a.cb" fail.
        if (name.matches("^[a-zA-Z_]+[\\w0-9_]*$")) {
            return true;
        }
        return false;
    }

}
