/*
 * Holds the details of one invoice as a mutable bean: Lombok's @Data generates getters, setters,
 * equals and hashCode over every field, while toString is written by hand.
 */
package com.garvarel.imp.doc.common.ocr;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 发票信息
 */
@Data
public class InvoiceInfo {
  private String billNo; //发票号码
  private String billType;//票种

  private String billCode;  //发票代码
  /**
   * Amounts use BigDecimal so decimal values keep their exact scale, without binary floating-point
   * rounding.
   */
  private BigDecimal billMoney;// 开票金额
  private BigDecimal billMoneyNoTax;// 不含税金额
  private BigDecimal billTaxMoney;// 合计税额
  private BigDecimal ticketPrice; // 票价
  private BigDecimal invoiceAmount; //价税合计（小写）/发票金额
  private Date billDate;  // 开票时间
  private String checkCode; //校验码
  private Long versionid;//文件版本模型id
  private String fileName;//文件名
  private String saleName;// 销售方名称
  private String serviceType;  //服务类型
  private String purchaserName; // 购买方名称
  private String invoiceType;// 发票类型
  private String purchaserRegisterNum;// 购买方税号
  /**
   * Kept as text, unlike the amount fields.
   */
  private String billTaxRate;  // 税率

  @Override
  public String toString() {
    // Only ten fields are printed. The untaxed amount, version id, file name, buyer, seller,
    // service type and invoice type are left out. A null field prints as "null".
    return "InvoiceInfo ["  +"billNo=" + billNo
            + ", billType=" + billType
            + ", billCode=" + billCode
            + ", billMoney=" + billMoney
            + ", billTaxMoney=" + billTaxMoney
            + ", ticketPrice=" + ticketPrice
            + ", invoiceAmount=" + invoiceAmount
            + ", billDate=" + billDate
            + ", checkCode=" + checkCode
            + ", billTaxRate=" + billTaxRate
            + "]";
  }
}
