/*
 * Holds login-page appearance and branding settings from BAS_LOGIN_PAGE_CONFIG: colors, background
 * picture placement and switching, form position, theme, titles, links and support text. It is a
 * standalone entity with field access and no superclass, so it has no inherited columns. Its one
 * computed value, the form background, is built on each read by getLoginFormBg from loginFormColor
 * and loginFormTransparency. Both should be set before that getter is used.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 登录页面配置实体
 */
@Entity
@Table(name = "BAS_LOGIN_PAGE_CONFIG")
public class BasLoginPageConfig {

	/**
	 * With allocationSize 1, each new id takes its own trip to the generator table, so ids stay
	 * consecutive at the cost of one extra table access per insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_LOGIN_PAGE_CONFIG")
	@TableGenerator(name = "BAS_LOGIN_PAGE_CONFIG", allocationSize = 1)
	@Column(name ="ID")
	private Long id;//配置id
	@Column(name ="LOGIN_BG_COLOR")
	private String loginBgColor;//登录页面背景色
	@Column(name ="BG_PIC_ALIGN")
	private Integer bgPicAlign;//背景图片位置
	@Column(name ="PIC_SWITCH_SPEED")
	private Integer picSwitchSpeed;//图片切换速度
	/**
	 * getLoginFormBg drops this value's last character, so the color is expected in a form that
	 * ends with a closing parenthesis.
	 */
	@Column(name ="LOGIN_FORM_COLOR")
	private String loginFormColor;//登录页面表单颜色
	/**
	 * Kept as a String and inserted verbatim into the color expression, so it is not range-checked
	 * here.
	 */
	@Column(name ="LOGIN_FORM_TRANSPARENCY")
	private String loginFormTransparency;//登录页面表单透明度
	@Column(name ="LOGIN_FORM_LEFT_MARGIN")
	private Integer loginFormLeftMargin;//表单左边距
	@Column(name ="LOGIN_FORM_TOP_MARGIN")
	private Integer loginFormTopMargin;//表单上边距
	@Column(name ="THEME_NO")
	private Integer themeNo;//配色样式
	@Column(name ="TYPE")
	private String type;//类型
	@Column(name ="TITLE")
	private String title;//系统名称
	@Column(name ="COPYRIGHT")
	private String copyright;//系统版权
	@Column(name ="PORTAL_URL")
	private String portalUrl;//门户网页地址
	@Column(name ="DOWNLOAD_URL")
	private String downloadUrl;//下载APP地址
	@Column(name ="HOTLINE")
	private String hotline;//服务热线
	@Column(name ="FONT_COLOR")
	private String fontColor;//字体颜色
	@Column(name ="BACKGROUND")
	private String background;//背景
	@Column(name ="TECHNICAL_SUPPORT")
	private String technicalSupport;//技术支持
	
	/**
	 * Transient, so it is never persisted; the value returned by getLoginFormBg is computed rather
	 * than read from this field.
	 */
	@Transient
	private String loginFormBg;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getLoginBgColor() {
		return loginBgColor;
	}
	public void setLoginBgColor(String loginBgColor) {
		this.loginBgColor = loginBgColor;
	}
	public Integer getBgPicAlign() {
		return bgPicAlign;
	}
	public void setBgPicAlign(Integer bgPicAlign) {
		this.bgPicAlign = bgPicAlign;
	}
	public Integer getPicSwitchSpeed() {
		return picSwitchSpeed;
	}
	public void setPicSwitchSpeed(Integer picSwitchSpeed) {
		this.picSwitchSpeed = picSwitchSpeed;
	}
	public String getLoginFormColor() {
		return loginFormColor;
	}
	public void setLoginFormColor(String loginFormColor) {
		this.loginFormColor = loginFormColor;
	}
	public String getLoginFormTransparency() {
		return loginFormTransparency;
	}
	public void setLoginFormTransparency(String loginFormTransparency) {
		this.loginFormTransparency = loginFormTransparency;
	}
	public Integer getLoginFormLeftMargin() {
		return loginFormLeftMargin;
	}
	public void setLoginFormLeftMargin(Integer loginFormLeftMargin) {
		this.loginFormLeftMargin = loginFormLeftMargin;
	}
	public Integer getLoginFormTopMargin() {
		return loginFormTopMargin;
	}
	public void setLoginFormTopMargin(Integer loginFormTopMargin) {
		this.loginFormTopMargin = loginFormTopMargin;
	}
	public Integer getThemeNo() {
		return themeNo;
	}
	public void setThemeNo(Integer themeNo) {
		this.themeNo = themeNo;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCopyright() {
		return copyright;
	}
	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	// 将表单颜色的末尾括号替换为带透明度的形式
	public String getLoginFormBg() {
		// No color means no background at all, even if a transparency is set.
		if(loginFormColor == null)
			return null;
		// Without a transparency the color is returned unchanged, so the result is the stored
		// color itself.
		if(loginFormTransparency == null)
			return loginFormColor;
		// For example, color "rgb(1, 2, 3)" with transparency "0.5" loses its final ")" and
		// becomes "rgb(1, 2, 3, 0.5)". An empty color string here makes substring throw
		// StringIndexOutOfBoundsException.
		return loginFormColor.substring(0, loginFormColor.length()-1)+", "+loginFormTransparency+")";
	}
	public void setLoginFormBg(String loginFormBg) {
		this.loginFormBg = loginFormBg;
	}
	public String getPortalUrl() {
		return portalUrl;
	}
	public void setPortalUrl(String portalUrl) {
		this.portalUrl = portalUrl;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getHotline() {
		return hotline;
	}
	public void setHotline(String hotline) {
		this.hotline = hotline;
	}
	public String getFontColor() {
		return fontColor;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public String getBackground() {
		return background;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public String getTechnicalSupport() {
		return technicalSupport;
	}
	public void setTechnicalSupport(String technicalSupport) {
		this.technicalSupport = technicalSupport;
	}
	
}
