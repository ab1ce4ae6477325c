/*
 * Spring MVC controller under /BasUserFeedback that covers both sides of user feedback: submitting
 * it and recording how it was handled, backed by BasUserFeedbackService. A submission is stamped
 * with the session account, the current date, isUse "Y" and the default process status, so none of
 * those come from the client. A processing record needs a non-empty result and then either updates
 * selected fields of the stored feedback or saves a new record. Paging can cover all feedback or
 * only the logged-in account's.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.entity.BasUserFeedback;
import com.garvarel.imp.base.service.BasUserFeedbackService;
import com.garvarel.imp.util.StringUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasUserFeedback")
public class BasUserFeedbackController extends BaseController {

    @Autowired
    private BasUserFeedbackService basuserfeedbackService;

    // 反馈分页
    @RequestMapping(value = "/pageBasUserFeedback", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasUserFeedback(@RequestParam(value = "search", defaultValue = "") String search,
                                      @RequestParam(value = "page", defaultValue = "1") int page,
                                      @RequestParam(value = "rows", defaultValue = "50") int rows) {
        return basuserfeedbackService.PageAll(search, page, rows);
    }

    @RequestMapping(value = "/pageAccountBasUserFeedback", method = RequestMethod.POST)
    @ResponseBody
    public Object pageAccountBasUserFeedback(HttpServletRequest request,
                                             @RequestParam(value = "search", defaultValue = "") String search,
                                             @RequestParam(value = "page", defaultValue = "1") int page,
                                             @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // Limits the page to feedback whose account id is the session user's, so each user sees
        // only their own entries.
        return basuserfeedbackService.PageAllByAccountId(getLoginUser(request).getAccountid(), search, page, rows);
    }

    // 查询
    @RequestMapping("/findBasUserFeedback")
    @ResponseBody
    public Object findBasUserFeedback(Long id) {

        return basuserfeedbackService.findBasUserFeedback(id);
    }

    // 保存
    @RequestMapping("/saveBasUserFeedback")
    @ResponseBody
    public Object saveBasUserFeedback(HttpServletRequest request, BasUserFeedback entity) {
        // Unlike saveDealBasUserFeedback, the reply carries no entity, only the default JsonMsg.
        JsonMsg msg = new JsonMsg();
        String feedbackOpinion = entity.getFeedbackOpinion();
        if (StringUtil.isNotEmpty(feedbackOpinion)) {
            // Double quotes in the opinion become single quotes, so the text say "ok" is stored as
            // say 'ok'; empty text, as judged by StringUtil.isNotEmpty, is left unchanged.
            feedbackOpinion = feedbackOpinion.replace("\"", "'");
            entity.setFeedbackOpinion(feedbackOpinion);
        }
        entity.setLoginAccountId(getLoginUser(request).getAccountid());
        entity.setFeedbackDate(new Date());
        entity.setIsUse("Y");
        // Any status the client sent is replaced by the string form of SysContent.DEFAULT_STATUS,
        // so every new submission starts in the same state.
        entity.setProcessStatus(SysContent.DEFAULT_STATUS.toString());
        basuserfeedbackService.saveBasUserFeedback(entity);
        return msg;
    }

    // 保存处理记录
    @RequestMapping("/saveDealBasUserFeedback")
    @ResponseBody
    public Object saveDealBasUserFeedback(HttpServletRequest request, BasUserFeedback entity) {
        JsonMsg msg = new JsonMsg();

        // An empty processing result is rejected with a failure message before any lookup or save
        // takes place.
        if (StringUtil.isEmpty(entity.getProcessResult())) {
            return new JsonMsg(false, "处理结果为空,请填写内容");
        }

        // With an id, the stored record is loaded and only processMan, processDate, processResult
        // and processStatus change. Every other submitted field is ignored, so the original
        // opinion and submitter stay intact.
        if (entity.getUserFeedbackId() != null) {
            BasUserFeedback oldentity = basuserfeedbackService.findBasUserFeedback(entity.getUserFeedbackId());
            oldentity.setProcessMan(getLoginUser(request).getAccountid());
            oldentity.setProcessDate(new Date());
            oldentity.setProcessResult(entity.getProcessResult());
            oldentity.setProcessStatus(entity.getProcessStatus());
            basuserfeedbackService.saveBasUserFeedback(oldentity);
        } else {
            // Without an id, the whole submitted entity is saved as a new record, taking its
            // status from the request rather than from the default.
            entity.setProcessMan(getLoginUser(request).getAccountid());
            entity.setProcessDate(new Date());
            entity.setIsUse("Y");
            basuserfeedbackService.saveBasUserFeedback(entity);
        }


        // The reply carries the submitted entity, not the loaded oldentity, so in the update case
        // it lacks the stored fields and the processor and date set on oldentity.
        msg.setO(entity);
        return msg;
    }

    // 删除
    @RequestMapping("/delBasUserFeedback")
    @ResponseBody
    public Object delBasUserFeedback(Long id) {
        basuserfeedbackService.delBasUserFeedback(id);
        return new JsonMsg();
    }

}
