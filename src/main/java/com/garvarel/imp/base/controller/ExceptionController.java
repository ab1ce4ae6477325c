/*
 * Maps exceptions thrown by controllers to one of two outputs. Requests that isAjax judges
 * asynchronous get a JsonMsg with a false flag and a message, written straight into the response;
 * all other requests get an error view that addTechSupport fills with a support company name.
 * Spring picks the handler whose declared exception type is closest to the thrown one, so the
 * Exception handler only runs when no specific handler matches. Business exceptions pass their own
 * message through, while the optimistic-lock, permission and catch-all handlers substitute fixed
 * messages.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.druid.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.exception.BusiException;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.exception.InvoiceDuplicatedException;
import com.garvarel.imp.base.common.interceptor.repeat.RepeatSubmitException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.entity.BasLoginPageConfig;
import com.garvarel.imp.base.service.BasLoginPageConfigService;
import com.garvarel.imp.doc.common.util.FileStoreException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authz.UnauthorizedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ObjectOptimisticLockingFailureException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.servlet.ModelAndView;

/**
 * 系统全局异常
 *
 */
@ControllerAdvice
public class ExceptionController {
	/**
	 * Generic text shown in place of the raw exception message by the catch-all and file-store
	 * handlers.
	 */
	private static final String DEFAULT_ERROR_MSG = "系统开个小差了,请联系系统管理员";
    private static Logger loger = LoggerFactory.getLogger(ExceptionController.class);
    /**
     * Supplies the login page configuration that addTechSupport reads for every error view.
     */
    @Autowired
    private BasLoginPageConfigService configService;
    //业务异常返回处理
    @ExceptionHandler(BusiException.class)
    public Object BusiException(HttpServletRequest request, HttpServletResponse response, BusiException e) {
        // Business exceptions are logged with message and stack trace only, without the request
        // details that logExceptionInfo adds.
        loger.error(e.getMessage(),e);
        //分辨ajax对后台的异常后的返回处理。
        if(isAjax(request)){
            // ajaxRespons gets no message here, so it falls back to the exception's own message.
            // The handler returns null because the JSON body has already been written.
            ajaxRespons(request,response, e);
            return null;
        }else{
            return addTechSupport(new ModelAndView("/errorpage/error").addObject("errorMsg",e.getMessage()));
        }
    }

    //业务异常返回处理
    @ExceptionHandler(GEPSBisException.class)
    public Object GEPSBisException(HttpServletRequest request, HttpServletResponse response,GEPSBisException e) {
        loger.error(e.getMessage(),e);
        //分辨ajax对后台的异常后的返回处理。
        if(isAjax(request)){
            ajaxRespons(request,response, e);
            return null;
        }else{
            return addTechSupport(new ModelAndView("/errorpage/error").addObject("errorMsg",e.getMessage()));
        }
    }
    
    @ExceptionHandler(InvoiceDuplicatedException.class)
    public Object invoiceDuplicatedException(HttpServletRequest request, HttpServletResponse response,InvoiceDuplicatedException e) {
        loger.error(e.getMessage(),e);
        //分辨ajax对后台的异常后的返回处理。
        if(isAjax(request)){
            ajaxRespons(request,response, e);
            return null;
        }else{
            return addTechSupport(new ModelAndView("/errorpage/error").addObject("errorMsg",e.getMessage()));
        }
    }

    //乐观锁异常处理
    @ExceptionHandler(ObjectOptimisticLockingFailureException.class)
    public Object ObjectOptimisticLockingFailureException(HttpServletRequest request, HttpServletResponse response, Exception e) {
        // Logs URL, method, parameters and session user, then answers with a fixed stale-data
        // message instead of the lock exception's text.
        logExceptionInfo(e, request);
        if(isAjax(request)){
            ajaxRespons(request,response, e,"数据已经被修改，请刷新后重试");
            return null;
        }else{
            return addTechSupport(new ModelAndView("/errorpage/error").addObject("errorMsg","数据已经被修改，请刷新后重试"));
        }
    }

    //防重复异常处理
    @ExceptionHandler(RepeatSubmitException.class)
    public Object RepeatSubmitException(HttpServletRequest request, HttpServletResponse response, RepeatSubmitException e) {
        logExceptionInfo(e, request);
        if(isAjax(request)){
            ajaxRespons(request,response, e,e.getMessage());
            return null;
        }else{
            return addTechSupport(new ModelAndView("/errorpage/error").addObject("errorMsg",e.getMessage()));
        }
    }

    //其他异常统一处理
    @ExceptionHandler(value = Exception.class)
    public Object handlerException(HttpServletRequest request, HttpServletResponse response, Exception e) {
        logExceptionInfo(e, request);
        String errmsg = e.getMessage();
        //为了防止方法执行的异常向外泄露，将错误统一为友好提示。
        if(isAjax(request)){
            // Raw messages stay hidden by default. Only the cause two levels down is exposed, and
            // only when the top message contains the fixed marker phrase and both causes exist.
            // Example: a wrapper whose cause wraps an exception with message "X" yields "X" in the
            // JSON.
            String msg = DEFAULT_ERROR_MSG;
            if(e.getMessage()!=null && e.getMessage().contains("触发事件执行失败") && e.getCause()!=null && e.getCause().getCause()!=null){
                msg = e.getCause().getCause().getMessage();
            }
            ajaxRespons(request,response, e,msg);
            return null;
        }else{
            // This branch puts a JsonMsg under "msg" rather than a string under "errorMsg", so the
            // error view must read that attribute in this case.
            return addTechSupport(new ModelAndView("/errorpage/error").addObject("msg",new JsonMsg(DEFAULT_ERROR_MSG)));
        }
    }
    //文件不存在等异常
    @ExceptionHandler(FileStoreException.class)
    public Object FileStoreException(HttpServletRequest request, HttpServletResponse response, FileStoreException e) {
        // There is no JSON branch, so asynchronous callers also receive the file-not-found HTML
        // view.
        logExceptionInfo(e, request);
        return addTechSupport(
        		new ModelAndView("/errorpage/filenotfound").addObject("errorMsg",DEFAULT_ERROR_MSG));
    }

    /**
     * 返回错误信息
     * @param request
     * @param response
     * @param e
     */
    public void ajaxRespons(HttpServletRequest request, HttpServletResponse response,Exception e){
        ajaxRespons(request,response,e,null);
    }

    //权限异常
    @ExceptionHandler(value = UnauthorizedException.class)
    public ModelAndView processUnauthenticatedException(HttpServletRequest request, HttpServletResponse response, UnauthorizedException t) {
        if(isAjax(request)){
            ajaxRespons(request,response, t,"您当前没有该权限，请联系系统管理员确认");
            return null;
        }else{
            // Uses the same "msg" attribute holding a JsonMsg as the catch-all handler, but
            // renders the 403 view.
            return addTechSupport(new ModelAndView("/errorpage/403").addObject("msg",new JsonMsg("系统开个小差了,请联系系统管理员")));
        }
    }

    /**
     * 返回错误信息
     * @param request
     * @param response
     * @param e
     * @param errormsg 输出的错误信息
     */
    public void ajaxRespons(HttpServletRequest request, HttpServletResponse response,Exception e,String errormsg){
        PrintWriter out = null;
        // The encoding is set before getWriter is called, so the writer encodes the message as
        // UTF-8.
        response.setCharacterEncoding("UTF-8");
        try {
            // A null or empty errormsg is replaced by the exception message, which may itself be
            // null.
            if(StringUtils.isEmpty(errormsg)){
                errormsg = e.getMessage();
            }
            out = response.getWriter();
            out.write(JSON.toJSONString(new JsonMsg(false, errormsg)).toString());
            out.flush();
        } catch (IOException e1) {
            loger.error("ajax响应输出异常。",e1);
        } finally {
            // Errors while writing or closing are only logged, so this method never throws out of
            // an exception handler.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e2) {
                	loger.error("关闭输出流异常",e2);
                }
            }
        }
    }

    /**
     * 识别请求是否为ajax请求
     * @param request
     * @return true,是ajax请求
     */
    private boolean isAjax(HttpServletRequest request){
        // Three cases count as JSON requests: X-Requested-With equals XMLHttpRequest, the content
        // type is exactly form-urlencoded, or it contains multipart/form-data. A request with
        // neither that header nor such a content type gets the error view.
        return (request.getHeader("X-Requested-With") != null  && "XMLHttpRequest".equals( request.getHeader("X-Requested-With").toString()))
                || ("application/x-www-form-urlencoded".equals(request.getContentType())) || (!StringUtils.isEmpty(request.getContentType()) && request.getContentType().contains("multipart/form-data"));
    }

    /**
     * 添加技术支持单位信息
     * @param model
     * @return
     */
    private ModelAndView addTechSupport(ModelAndView model){
        // The fixed default name is set first and overwritten only when a configuration exists and
        // its technical-support value is non-null.
        BasLoginPageConfig config = configService.getConfig();
        model.addObject("companyName", "示例技术支持单位");
        if((config!=null) && (config.getTechnicalSupport()!=null)){
            model.addObject("companyName", config.getTechnicalSupport());
        }
        return model;
    }

    /**
     * Builds one log line from the request URI, HTTP method, all parameters as JSON and the
     * session user, then logs it with the stack trace.
     */
    private void logExceptionInfo(Exception e, HttpServletRequest request) {
        String errorUrl = request.getRequestURI();//错误的url
        String method = request.getMethod();//请求方式
        // getSession() creates a session if none exists; with no LOGIN_USER attribute the user
        // part stays empty.
        LoginUser loginuser = (LoginUser)request.getSession().getAttribute("LOGIN_USER");
        // Example: org "A", dept "B", account "c" and id 7 give "A-B-c[accountid:7]".
        String userinfor = loginuser==null ? "" : loginuser.getOrgName() +"-"+ loginuser.getDeptName() +"-"+loginuser.getAccountName()+"[accountid:"+loginuser.getAccountid()+"]";
        String errorParams = JSON.toJSONString(request.getParameterMap());
        //操作异常日志log
        String errorMsg = "请求:[URL:"+errorUrl+" method:"+method+"],参数:["+errorParams+"],用户信息:["+userinfor+"]";
        loger.error(errorMsg,e);
    }

}
