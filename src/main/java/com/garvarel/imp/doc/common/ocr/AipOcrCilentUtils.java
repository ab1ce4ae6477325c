/*
 * Wraps one shared AipOcr client, always built as AipOcrExtend, for invoice recognition, custom
 * finance-template recognition and invoice verification. Settings live in static fields: the
 * @Value setters fill them when the bean is created, and each getClient call overwrites them from
 * the BasInterfaceInfo record with code baidu_ai when that record exists and reads cleanly. The
 * client is created once, under a class lock, only when a switch reads "on", and is reused after
 * that. Each public operation calls getClient first, checks its own switch, picks an SDK call by
 * file extension, and fills an InvoiceInfo or JsonMsg one field at a time, skipping any field that
 * fails to read.
 */
package com.garvarel.imp.doc.common.ocr;

import com.alibaba.fastjson.JSON;
import com.baidu.aip.contentcensor.EImgType;
import com.garvarel.imp.base.common.spring.ThirdPartyInterfaceLog;
import com.garvarel.imp.base.common.util.DateUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasInterfaceInfo;
import com.garvarel.imp.base.service.BasInterfaceInfoService;
import com.garvarel.imp.doc.entity.DocFormFile;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AipOcrCilentUtils {

    //设置APPID/AK/SK
    //on,off
    public static  String SWITCH  = "off";

    //on,off
    public static  String VERIFICATION_SWITCH  = "off";

    /**
     * Static, so every instance shares it; setAPP_ID replaces it from ocr.appId, and getClient
     * replaces it again from the table record.
     */
    public static  String APP_ID = "YOUR_APP_ID";

    /**
     * Set the same way as APP_ID, from ocr.appKey or the record's apiKey.
     */
    public static  String API_KEY = "YOUR_API_KEY";

    /**
     * Set the same way as APP_ID, from ocr.secretKey or the record's secretKey.
     */
    public static  String SECRET_KEY = "YOUR_SECRET_KEY";

    // 接口参数编号
    public static final String INTERFACE_CODE = "baidu_ai";

    /**
     * Volatile so that the double-checked creation in getClient hands other threads a fully
     * configured client. Once set it is never rebuilt, so later key changes do not reach it.
     */
    private static volatile com.baidu.aip.ocr.AipOcr client  = null;
    private static Logger loger = LoggerFactory.getLogger(AipOcrCilentUtils.class);

    /**
     * Filled only when Spring creates the bean; an instance made with new leaves it null, and the
     * lookup in getClient then throws inside its try and is only logged.
     */
    @Autowired
    private BasInterfaceInfoService  basInterfaceInfoService;

    /**
     * Returns null while no client exists and both switches are off. Once a client is built, it is
     * returned whatever the switches say later.
     */
    public com.baidu.aip.ocr.AipOcr getClient() {
        try {
            // 获取表的基础配置

            // 优先从接口配置表取参数
            // 如果获取不到，再使用yml配置的参数
            BasInterfaceInfo basInterfaceInfo = basInterfaceInfoService.findBasInterfaceInfoByinterfaceCode(INTERFACE_CODE);
            // With no record, the values from the yml setters stay in effect.
            if (basInterfaceInfo != null) {
                JSONObject jsonObject = new JSONObject(basInterfaceInfo.getInterfaceParams());
                // getString throws when a key is missing, so the keys before it are already
                // overwritten, the later ones keep their old values, and the exception is only
                // logged.
                AipOcrCilentUtils.SWITCH = jsonObject.getString("switch");
                AipOcrCilentUtils.VERIFICATION_SWITCH = jsonObject.getString("verificationSwitch");
                AipOcrCilentUtils.APP_ID = jsonObject.getString("appId");
                AipOcrCilentUtils.API_KEY = jsonObject.getString("apiKey");
                AipOcrCilentUtils.SECRET_KEY = jsonObject.getString("secretKey");
            }

        } catch (Exception e) {
            loger.error("获取接口参数失败", e);
        }
        // Either switch is enough, because recognition checks SWITCH and verification checks
        // VERIFICATION_SWITCH, yet both use this one client.
        if(client==null &&("on".equals(SWITCH) || "on".equals(VERIFICATION_SWITCH))){
            synchronized (AipOcrCilentUtils.class){
                // Checked again inside the lock, so two threads that both pass the outer check
                // build only one client.
                if(client==null){
                    com.baidu.aip.ocr.AipOcr newClient = new AipOcrExtend(APP_ID, API_KEY, SECRET_KEY);
                    // 设置超时时间（毫秒）
                    newClient.setConnectionTimeoutInMillis(10000);
                    // The connection timeout is 10 s and the socket read timeout is 60 s.
                    newClient.setSocketTimeoutInMillis(60000);
                    // Published only after both timeouts are set, so other threads never see a
                    // half-configured client.
                    client  = newClient;
                }
            }

        }
        return  client;
    }

    /**
     * 自定义识别(通用文字识别)使用的客户端，开关与参数同 getClient
     */
    public com.baidu.aip.ocr.AipOcr getClientOcrCustom() {
        // Delegates entirely, so it shares the single client and also returns null when the
        // switches are off.
        return getClient();
    }

    /**
     * 获取自定义ocr，
     *
     * @param path
     * @return
     */
    @ThirdPartyInterfaceLog(description = "ocr智能")
    public InvoiceInfo getMultipleInvoiceInfo(String path){
        // Every early return hands back this empty InvoiceInfo, so a caller cannot tell a disabled
        // switch or an unsupported file type from an invoice with no fields read.
        InvoiceInfo invoice =  new InvoiceInfo();
        // Called for its side effect: it refreshes SWITCH and builds the client before the switch
        // test below.
        getClient();
        if(!"on".equals(SWITCH)){
            //未开启开关
            return  invoice;
        }
        // getExtension returns "" for a path without an extension, and "" fails the type check.
        String fileext =StringUtils.lowerCase(FilenameUtils.getExtension(path));
        List<String> types =  Arrays.asList("pdf", "ofd","png","jpg","jpeg","bmp");
        // As in getInvoiceInfo, the extension is lower-cased, so "PDF" is treated like "pdf".
        if(!types.contains(fileext)){
            //不支持的文件格式
            return  invoice;
        }
        // 传入可选参数调用接口
        HashMap<String, Object> options = new HashMap<String, Object>();
        // The same option set is sent by getInvoiceInfo.
        options.put("recognize_granularity", "big");
        options.put("probability", "true");
        options.put("accuracy", "normal");
        options.put("detect_direction", "true");

        // 带参数调用发票识别, 图片参数为本地图片
        long t1 = System.currentTimeMillis();
        JSONObject res  =null;
        // PDF and OFD use page-based calls with page 1, so only the first page is recognized. OFD
        // needs the cast because only AipOcrExtend offers it, and getClient always builds that
        // type.
        if("pdf".equals(fileext)){
            res = client.multipleInvoicePdf(path, 1, options);
        }else if("ofd".equals(fileext)){
            res = ((AipOcrExtend)client).multipleInvoiceOfd(path, 1, options);
        }else{
            res = client.multipleInvoice(path,options);
        }
        loger.info("ocr接口共耗时："+(System.currentTimeMillis() - t1 )+"毫秒,识别结果："+res.toString());
        try {
            // Keeps only the first recognized invoice. If words_result is missing or empty, res
            // stays the whole response, and the lookups below fall into their catch blocks.
            res = res.getJSONArray("words_result").getJSONObject(0);
        } catch (Exception e) {
            loger.error("ocr结果解析失败",e);
        }
        // Starts as an empty object, so when "result" is missing each field lookup below throws
        // and is skipped.
        JSONObject  result =  new  JSONObject();
        try {
            result =  res.getJSONObject("result");
        } catch (Exception e) {
            loger.error("ocr结果解析失败",e);

        }
        try {
            // Bill type is set only for vat_invoice entries: "1" when the type word contains 专用,
            // otherwise "2". Other types leave it unset.
            if("vat_invoice".equals(res.getString("type"))){
                if(result.getJSONArray("InvoiceType").getJSONObject(0).getString("word").contains("专用")){
                    invoice.setBillType("1");
                }else{
                    invoice.setBillType("2");
                }
            }
        } catch (Exception e) {
            //nothing to do ....
        }

        // Each field sits in its own try, so one missing or malformed field leaves only that
        // setter uncalled.
        try {
            invoice.setBillCode(result.getJSONArray("InvoiceCode").getJSONObject(0).getString("word"));
        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            invoice.setBillNo(result.getJSONArray("InvoiceNum").getJSONObject(0).getString("word"));
        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            // Each 年, 月 and 日 becomes '-', so a yyyy年MM月dd日 word turns into yyyy-MM-dd- with a
            // trailing dash; DateUtils.strToDate decides whether that parses.
            invoice.setBillDate(DateUtils.strToDate(result.getJSONArray("InvoiceDate").getJSONObject(0).getString("word").replaceAll("年|月|日","-")));
        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            // new BigDecimal throws NumberFormatException on text such as a currency sign or a
            // thousands comma, which leaves BillMoney unset.
            invoice.setBillMoney(new BigDecimal(result.getJSONArray("AmountInFiguers").getJSONObject(0).getString("word")));

        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            invoice.setBillMoneyNoTax(new BigDecimal(result.getJSONArray("TotalAmount").getJSONObject(0).getString("word")));
        } catch (Exception e1) {
            //nothing to do ....
        }
        try {
            // A tax word containing * is taken as zero tax; any other text must parse as a number.
            if(result.getJSONArray("TotalTax").getJSONObject(0).getString("word").contains("*")){
                invoice.setBillTaxMoney(new BigDecimal(0));
            }else{
                invoice.setBillTaxMoney(new BigDecimal(result.getJSONArray("TotalTax").getJSONObject(0).getString("word")));


            }
        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            invoice.setCheckCode(result.getJSONArray("CheckCode").getJSONObject(0).getString("word"));
        } catch (Exception e) {
            //nothing to do ....
        }

        return  invoice;
    }


    /**
     * 自定义模板OCR
     * @param path
     * @param options
     * @return
     */
    public JSONObject customFinance(String path,HashMap<String, String> options){
        // 传入可选参数调用接口
        JSONObject res = null;
        // Unlike the invoice methods, this returns null rather than an empty result for an
        // unsupported type or a missing client.
        String fileext =FilenameUtils.getExtension(path);
        List<String> types =  Arrays.asList("pdf","png","jpg","jpeg","bmp");
        if(!types.contains(fileext.toLowerCase())){
            return  res;
        }
        // No switch is checked here; getClient builds the client only when a switch is "on", and
        // without a client null is returned.
        if(getClient()==null){
            return  res;
        }
        // Copies the String-valued options into the Object-valued map the finance calls take;
        // Collectors.toMap throws NullPointerException if any option value is null.
        HashMap<String, Object> options2 = (HashMap) options.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, (e) -> e.getValue()));
        // 带参数调用财会票据识别, 图片参数为本地图片
        long t1 = System.currentTimeMillis();
        // Only PDF goes to financePdf; every image type goes to finance.
        if("pdf".equals(fileext.toLowerCase())){
             res = client.financePdf(path,options2);
        }else{
             res = client.finance(path, options2);
        }
        loger.info("ocr接口共耗时："+(System.currentTimeMillis() - t1 )+"毫秒,识别结果："+res.toString());

        return  res;
    }

    /**
     * 获取自定义ocr，
     *
     * @param path
     * @return
     */
    @ThirdPartyInterfaceLog(description = "ocr发票")
    public InvoiceInfo getInvoiceInfo(String path){

        // Same flow as getMultipleInvoiceInfo, but this single-invoice call returns words_result
        // as an object of plain string fields. It also reads seller, purchaser, commodity and
        // invoice-type fields.
        InvoiceInfo invoice =  new InvoiceInfo();
        getClient();

        if(!"on".equals(SWITCH)){
            //未开启开关
            return  invoice;
        }

        String fileext =FilenameUtils.getExtension(path);
        List<String> types =  Arrays.asList("pdf", "ofd","png","jpg","jpeg","bmp");
        if(!types.contains(fileext.toLowerCase())){
            //不支持的文件格式
            return  invoice;
        }
        // 传入可选参数调用接口
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("recognize_granularity", "big");
        options.put("probability", "true");
        options.put("accuracy", "normal");
        options.put("detect_direction", "true");

        // 带参数调用增值税发票识别, 图片参数为本地图片
        long t1 = System.currentTimeMillis();
        JSONObject res = null;
        if("pdf".equals(fileext.toLowerCase())){
            // PDF passes EImgType.PDF to the same vatInvoice method; OFD again needs the
            // AipOcrExtend cast.
            res = client.vatInvoice(path, EImgType.PDF,options);
        }else if("ofd".equals(fileext.toLowerCase())){
            res = ((AipOcrExtend)client).vatInvoiceOfd(path,options);
        }else{
            res = client.vatInvoice(path,options);
        }
        loger.info("共耗时："+(System.currentTimeMillis() - t1 )+"毫秒,ocr结果："+res);
        try {
            // If this fails, the stack trace is printed and res keeps the full response, so each
            // field read below throws into its own catch.
            res =res.getJSONObject("words_result");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Uses get(...).toString() rather than getString, so the code is taken as text
            // whatever JSON type it arrives as.
            invoice.setBillCode(res.get("InvoiceCode").toString());
        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            invoice.setBillNo(res.getString("InvoiceNum"));
        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            invoice.setBillDate(DateUtils.parseDate(res.getString("InvoiceDate")));
        } catch (Exception e){
            //nothing to do ....
        }
        try {
            invoice.setBillMoney(new BigDecimal(res.getString("AmountInFiguers")));
        } catch (Exception e1) {
            //nothing to do ....
        }
        try {
            invoice.setBillMoneyNoTax(new BigDecimal(res.getString("TotalAmount")));
        } catch (Exception e1) {
            //nothing to do ....
        }
        try {
            // Same * rule as in getMultipleInvoiceInfo: a masked tax counts as zero.
            if(res.getString("TotalTax").contains("*")){
                invoice.setBillTaxMoney(new BigDecimal(0));
            }else{
                invoice.setBillTaxMoney(new BigDecimal(res.getString("TotalTax")));
            }
        } catch (Exception e) {
            //nothing to do ....
        }


        try {
            // "1" when the type text contains 专用, otherwise "2", matching the codes verification
            // reads back.
            if(res.getString("InvoiceType").contains("专用")){
                invoice.setBillType("1");
            }else{
                invoice.setBillType("2");
            }
        } catch (Exception e) {
            //nothing to do ....
        }

        try {
            invoice.setCheckCode(res.getString("CheckCode"));
        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            invoice.setSaleName(res.getString("SellerName"));
        } catch (Exception e) {
            //nothing to do ....
        }
        try {
            // 服务名
            invoice.setServiceType(res.getJSONArray("CommodityName").getJSONObject(0).getString("word"));
        } catch (Exception e) {
            //nothing to do ....
        }

        try {
            invoice.setPurchaserName(res.getString("PurchaserName"));
        } catch (Exception e) {
            //nothing to do ....
        }

        try {
            //购方税号
            invoice.setPurchaserRegisterNum(res.getString("PurchaserRegisterNum"));
        } catch (Exception e) {
            //nothing to do ....
        }

       try {
          //商品税率
          invoice.setBillTaxRate(res.getJSONArray("CommodityTaxRate").getJSONObject(0).getString("word"));
        } catch (Exception e) {
           //nothing to do ....
        }

        try {
            //发票类型
            String  invoiceType  =res.getString("InvoiceType");
            // Kept when InvoiceType contains none of the markers below.
            String buildinvoiceType = "normal_invoice";
            // The order matters because contains is used. The electronic phrases are tested before
            // the plain 普通发票 and 专用发票 ones they include; for example 电子普通发票 contains 普通发票 and
            // would otherwise map to normal_invoice.
            if(invoiceType.contains("电子普通发票")) {
                buildinvoiceType = "elec_normal_invoice";
            } else if(invoiceType.contains("电子专用发票")) {
                buildinvoiceType = "elec_special_vat_invoice";
            } else if(invoiceType.contains("电子发票(专用发票)")) {
                buildinvoiceType = "elec_invoice_special";
            } else if(invoiceType.contains("电子发票(普通发票)")) {
                buildinvoiceType = "elec_invoice_normal";
            } else if(invoiceType.contains("普通发票")) {
                buildinvoiceType = "normal_invoice";
            } else if(invoiceType.contains("专用发票")) {
                buildinvoiceType = "special_vat_invoice";
            } else if(invoiceType.contains("通行费电子普票")) {
                buildinvoiceType = "toll_elec_normal_invoice";
            } else if(invoiceType.contains("区块链发票")) {
                buildinvoiceType = "blockchain_invoice";
            } else if(invoiceType.contains("通用机打电子发票")) {
                buildinvoiceType = "special_vat_invoice";
            } else if(invoiceType.contains("二手车")) {
                buildinvoiceType = "used_vehicle_invoice";
            }
            invoice.setInvoiceType(buildinvoiceType);
        } catch (Exception e) {
            //nothing to do ....
        }

        return  invoice;
    }


    /**
     * 发票验真
     * @param file
     * @return
     * @throws JSONException
     */
    @ThirdPartyInterfaceLog(description = "发票验真")
    public  JsonMsg verification(DocFormFile file) throws JSONException {
        // success ends true only for VerifyResult 0001 without a void or red-reversal flag. The
        // message comes from the response, from error_msg, or from one of the fixed texts below.
        JsonMsg  msg = new JsonMsg();
        // A null tax is set to zero so that the subtraction for total_amount below works.
        if(file!=null && file.getBillTaxMoney()==null){
            file.setBillTaxMoney(new BigDecimal(0));
        }
        getClient();
        // Only VERIFICATION_SWITCH gates this call; SWITCH may be off.
        if(!"on".equals(VERIFICATION_SWITCH)){
            //未开启开关
            msg.setMsg("发票验真开关未开启");
            return  msg;
        }

        // 传入可选参数调用接口
        HashMap<String, String> options = new HashMap<String, String>();
        // The map is logged with the result, but the SDK call takes its arguments directly and
        // reads only invoice_type and total_amount back from it.
        options.put("invoice_code", file.getBillCode());
        options.put("invoice_num", file.getBillNo());
        options.put("invoice_date", DateUtils.dateToStr(file.getBillDate(),"yyyyMMdd"));
        // A 20-character bill number replaces any stored type with an electronic one: special when
        // bill type is "1", normal otherwise.
        if(StringUtils.isNotBlank(file.getBillNo()) && file.getBillNo().length()==20 ){
            if("1".equals(file.getBillType()) ){
                file.setInvoiceType("elec_invoice_special");
            }else{
                file.setInvoiceType("elec_invoice_normal");
            }
        }
        // A blank type is filled from the bill type. Either way the chosen type is written back
        // into file, so the caller's object changes.
        if(StringUtils.isNotBlank(file.getInvoiceType())){
            options.put("invoice_type", file.getInvoiceType());
        }else{
            if("1".equals(file.getBillType()) ){
                file.setInvoiceType("special_vat_invoice");
            }else{
                file.setInvoiceType("normal_invoice");
            }
            options.put("invoice_type", file.getInvoiceType());
        }
        options.put("check_code", StringUtils.trim(file.getCheckCode()));
        // Checked after the type was written back, so file may already be changed when this
        // returns a failure.
        if(file.getBillMoney()==null){
            msg.setSuccess(false);
            msg.setMsg("发票金额为空");
            return  msg;
        }
        // Electronic (elec_invoice*) and used-vehicle invoices are verified with the amount
        // including tax; the others use the amount minus tax. For example, an amount of 113.00
        // with tax 13.00 sends 100.00.
        if(file.getInvoiceType().startsWith("elec_invoice") || "used_vehicle_invoice".equals(file.getInvoiceType())){
            options.put("total_amount", file.getBillMoney().toString());
        }else {
            options.put("total_amount", file.getBillMoney().subtract(file.getBillTaxMoney()).toString());
        }
        long t1 = System.currentTimeMillis();
        // 发票验真
        JSONObject  res = client.vatInvoiceVerification(
            StringUtils.trim(file.getBillCode()),
            file.getBillNo(),
            DateUtils.dateToStr(file.getBillDate(),"yyyyMMdd"),
            options.get("invoice_type"),
            StringUtils.trim(file.getCheckCode()),
            options.get("total_amount")
        );
        loger.info("共耗时："+(System.currentTimeMillis() - t1 )+"毫秒,发票验真结果："+res+",发票信息："+options.toString());
        // The has check avoids a JSONException when the response carries only an error.
        if(res.has("VerifyResult") && "0001".equals(res.getString("VerifyResult"))){
            msg.setSuccess(true);
        }else {
            msg.setSuccess(false);
        }
        try {
            // getString throws when VerifyResult, VerifyMessage or InvalidSign is absent. The
            // catch then uses error_msg as the message when present, and the success flag set
            // above stands.
            msg.setO("共耗时："+(System.currentTimeMillis() - t1 )+"毫秒,发票验真结果："+res.getString("VerifyResult")+",发票信息："+options.toString() );
            msg.setMsg(res.getString("VerifyMessage"));
            msg.setCode(res.getString("VerifyResult"));

            // 根据作废/红冲标志修正验真结果
            String invalidSign = res.getString("InvalidSign");

            // Y marks a voided invoice, and H, BH or QH a red-reversed one; either overrides a
            // 0001 success.
            if ("Y".equals(invalidSign)) {
                msg.setSuccess(false);
                msg.setMsg("发票已作废");
            } else if ("H".equals(invalidSign) || "BH".equals(invalidSign) || "QH".equals(invalidSign)) {

                msg.setSuccess(false);
                msg.setMsg("发票已红冲");
            }

            // For these codes, the prompt to check the invoice fields is appended to the current
            // message, including the void or red-reversal text.
            if("1005".equals(res.getString("VerifyResult")) || "1009".equals(res.getString("VerifyResult")) || "1006".equals(res.getString("VerifyResult"))
                ||  "0009".equals(res.getString("VerifyResult")) || "0006".equals(res.getString("VerifyResult")) || "0005".equals(res.getString("VerifyResult")) ){
                // 对这些结果码追加检查发票信息的提示
                msg.setMsg(msg.getMsg()+",请检查发票号、发票代码、开票日期、开票金额、税额、校验码等是否正确");
            }

        } catch (Exception e) {
            if(res.has("error_msg")){
                msg.setMsg(res.getString("error_msg"));
            }
            loger.error("获取错误码失败",e);
        }
        return  msg;
    }

    public  String getAPP_ID() {
        return APP_ID;
    }

    @Value("${ocr.appId}")
    public  void setAPP_ID(String aPP_ID) {
        APP_ID = aPP_ID;
    }

    public  String getVERIFICATION_SWITCH() {
        return VERIFICATION_SWITCH;
    }

    /**
     * The default is the literal 'off' with its quotes; it still differs from "on", so
     * verification stays disabled.
     */
    @Value("${ocr.verswitch:'off'}")
    public  void setVERIFICATION_SWITCH(String vERIFICATION_SWITCH) {
        VERIFICATION_SWITCH = vERIFICATION_SWITCH;
    }

    public  String getAPI_KEY() {
        return API_KEY;
    }

    @Value("${ocr.appKey}")
    public  void setAPI_KEY(String aPI_KEY) {
        API_KEY = aPI_KEY;
    }

    public  String getSECRET_KEY() {
        return SECRET_KEY;
    }

    @Value("${ocr.secretKey}")
    public  void setSECRET_KEY(String sECRET_KEY) {
        SECRET_KEY = sECRET_KEY;
    }

    public  String getSWITCH() {
        return SWITCH;
    }

    @Value("${ocr.switch}")
    public  void setSWITCH(String sWITCH) {
        SWITCH = sWITCH;
    }

    /** 识别服务地址（ocr.serverUrl），为空时用 SDK 固定地址 */
    @Value("${ocr.serverUrl:}")
    public void setSERVER_URL(String serverUrl) {
        AipOcrExtend.SERVER_URL = serverUrl;
    }

    /**
     * Built with new, so the service is not injected and the table lookup fails and is logged.
     * With the static switches at "off", customFinance returns null and "null" is printed.
     */
    public static void main(String[] args) throws Exception {
       HashMap<String, String> options = new HashMap<String, String>(2);
        options.put("templateSign", "bank_receipt");
		JSONObject infoJson = new AipOcrCilentUtils().customFinance("E:\\项目文档\\第三方\\百度ai\\银行回单.pdf",options);
        System.out.println(JSON.toJSONString(infoJson));

    }


}
