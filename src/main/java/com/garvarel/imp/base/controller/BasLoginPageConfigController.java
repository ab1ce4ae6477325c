/*
 * Backs the login page settings screens: it loads and saves the stored config, lists and uploads
 * images in subfolders of LoginConfigProperties.baseDir, and renders preview templates. Each image
 * category is listed by file name and turned into a URL under the context path's /loginImg/
 * prefix, so the pages read the same files the upload endpoints write. Previews go through the
 * HTTP session: refreshSession stores an unsaved config under "loginPageConfig" and getTemplate
 * reads it back, falling back to the stored config, so refreshSession must run first for edits to
 * appear.
 */
package com.garvarel.imp.base.controller;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.map.MapUtil;

import com.gexin.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasLoginPageConfig;
import com.garvarel.imp.base.service.BasLoginPageConfigService;
import com.garvarel.imp.config.LoginConfigProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

/**
 * @ClassName BasLoginPageConfigController
 * @Description 登录界面配置Controller
 */
@Controller
@RequestMapping("/loginPage")
public class BasLoginPageConfigController extends BaseController {

	private static final Logger logger = LoggerFactory.getLogger(BasLoginPageConfigController.class);

	@Autowired
	private BasLoginPageConfigService configService;

	/**
	 * Builds the settings editor; the stored config and five image lists are handed to the view as
	 * JSON strings, each list holding name/url maps.
	 */
	@RequestMapping("/config")
	public ModelAndView config(HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		BasLoginPageConfig config = configService.getConfig();
		mv.setViewName("/base/loginPageConfig");
		// The config sent to the editor always has type "custom", whatever value was stored.
		config.setType("custom");
		mv.addObject("loginForm", JSON.toJSONString(config));
		// With context path "/app" and file "a.png", the URL becomes "/app/loginImg/" + LOGIN_BG +
		// "/a.png"; the same pattern repeats for every category below.
		List<String> fileNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG);
		//登录背景图片
		List<Map> fileList =  fileNames.stream().map(s -> MapUtil.builder()
				.put("name", s)
				.put("url", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGIN_BG + "/" + s)
				.build()).collect(Collectors.toList());
		mv.addObject("fileList", JSON.toJSONString(fileList));

		//logo
		List<String> loginLogoNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGO);
		List<Map> logoImgs =  loginLogoNames.stream().map(s -> MapUtil.builder()
				.put("name", s)
				.put("url", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGO + "/" + s)
				.build()).collect(Collectors.toList());
		mv.addObject("logoImgs", JSON.toJSONString(logoImgs));

		//indexLogo
		List<String> indexLogoNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.INDEX_LOGO);
		List<Map> indexLogos = indexLogoNames.stream().map(s -> MapUtil.builder()
				.put("name", s)
				.put("url", request.getContextPath() + "/loginImg/" + LoginConfigProperties.INDEX_LOGO + "/" + s)
				.build()).collect(Collectors.toList());
		mv.addObject("indexLogos", JSON.toJSONString(indexLogos));

		//favicon
		List<String> faviconNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.FAVICON);
		List<Map> faviconImg = faviconNames.stream().map(s -> MapUtil.builder()
				.put("name", s)
				.put("url", request.getContextPath() + "/loginImg/" + LoginConfigProperties.FAVICON + "/" + s)
				.build()).collect(Collectors.toList());
		mv.addObject("faviconImg", JSON.toJSONString(faviconImg));

		//slogan
		List<String> sloganNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_SLOGAN);
		List<Map> sloganImg = sloganNames.stream().map(s -> MapUtil.builder()
				.put("name", s)
				.put("url", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGIN_SLOGAN + "/" + s)
				.build()).collect(Collectors.toList());
		mv.addObject("sloganImg", JSON.toJSONString(sloganImg));

		return mv;
	}

	@RequestMapping("/save")
	@ResponseBody
	public JsonMsg saveConfig(BasLoginPageConfig config) {
		// Persists the submitted config; the session preview copy set by refreshSession is not
		// touched here.
		configService.saveConfig(config);
		return new JsonMsg(true, "保存成功");
	}

	/**
	 * Stores the form values in the session without saving them, so getTemplate can preview them.
	 */
	@RequestMapping("/refreshSession")
	@ResponseBody
	public JsonMsg refreshSession(HttpServletRequest request, BasLoginPageConfig config){
		// Replaces any earlier preview config; the session copy lasts until the next call or the
		// end of the session.
		request.getSession().setAttribute("loginPageConfig", config);
		return new JsonMsg(true, "刷新成功");
	}

	/**
	 * Renders one login theme, chosen by number; themeNo 2 selects view
	 * "/base/loginTemplate/login2".
	 */
	@RequestMapping("/getTemplate")
	public ModelAndView getTemplate(HttpServletRequest request, Integer themeNo){
		ModelAndView mv = new ModelAndView();
		// A session preview takes priority over the stored config.
		BasLoginPageConfig config = (BasLoginPageConfig)request.getSession().getAttribute("loginPageConfig");
		if(config == null){
			config = configService.getConfig();
		}
		mv.setViewName("/base/loginTemplate/login" + themeNo);
		mv.addObject("loginConfig", config);

		//登录背景图片
		List<String> fileNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG);
		// Unlike config, background images are passed as plain URL strings rather than name/url
		// maps.
		List<String> loginBgImgs =  fileNames.stream().map(s -> request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGIN_BG + "/" + s).collect(Collectors.toList());
		mv.addObject("loginBgImgs", JSON.toJSONString(loginBgImgs));

		//logo
		String logoImgName = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGO).get(0);
		mv.addObject("logoImgUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGO + "/" + logoImgName);

		//slogan
		List<String> sloganImgNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_SLOGAN);
		// The slogan is optional: with no file, sloganImgUrl is left out of the model.
		if(sloganImgNames != null && ! sloganImgNames.isEmpty()) {
			mv.addObject("sloganImgUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGIN_SLOGAN + "/" + sloganImgNames.get(0));
		}
		return mv;
	}

	@RequestMapping("/uploadBgPic")
	@ResponseBody
	public JsonMsg uploadBgPic(MultipartFile bgPic, String catalog) {
		// The extension comes from the MIME subtype, so "image/png" gives "<uuid>.png"; with no
		// slash, lastIndexOf returns -1 and the whole type is used.
		String filename = UUID.randomUUID() + "." + bgPic.getContentType().substring(bgPic.getContentType().lastIndexOf("/") + 1);
		try {
			String SAVE_PATH = LoginConfigProperties.baseDir + catalog;
			// Both paths are normalized so that a catalog such as "../x" resolves outside baseDir
			// and fails the startsWith check.
			Path baseFolder = Paths.get(LoginConfigProperties.baseDir).toAbsolutePath().normalize();
			Path saveFolder = Paths.get(SAVE_PATH).toAbsolutePath().normalize();
			if (!saveFolder.startsWith(baseFolder)) {
				return new JsonMsg(false, "上传失败");
			}
			//当catalog为logo、indexLogo、slogan时，只存一张
			if(StringUtils.hasText(catalog) && (catalog.equals("logo") || catalog.equals("indexLogo") || catalog.equals("slogan"))){
				FileUtil.clean(SAVE_PATH);
			}
			Path path = Paths.get(SAVE_PATH, filename);
			bgPic.transferTo(path.toFile());
		} catch (IOException e) {
			logger.error("uploadBgPic error", e);
		}
		// Returns the generated name so the page can reference the new file.
		return new JsonMsg(true, "上传成功", filename);
	}

	@RequestMapping("/deleteBgPic")
	@ResponseBody
	public JsonMsg deleteBgPic(String filename) {
		// 只取文件名部分，防止通过路径删除背景目录以外的文件
		FileUtil.del(new File(
				LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG + "/" + FileUtil.getName(filename)));
		return new JsonMsg(true, "删除成功", filename);
	}

	/**
	 * Lists background images with filesystem paths under baseDir as url, not the /loginImg/ web
	 * URLs used by config.
	 */
	@RequestMapping("/getLoginBg")
	@ResponseBody
	public List<Map> getLoginBg() {
		List<String> fileNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG);
		return fileNames.stream().map(s -> MapUtil.builder()
				.put("name", s)
				.put("url", LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG + "/" + s)
				.build()).collect(Collectors.toList());
	}

	@RequestMapping("/uploadFavicon")
	@ResponseBody
	public JsonMsg uploadFavicon(MultipartFile favicon) {
		// A fixed name plus cleaning the folder first leaves exactly one favicon, replaced on each
		// upload.
		String filename = "favicon.ico";
		try {
			String SAVE_PATH = LoginConfigProperties.baseDir + LoginConfigProperties.FAVICON;
			FileUtil.clean(SAVE_PATH);
			Path path = Paths.get(SAVE_PATH, filename);
			favicon.transferTo(path.toFile());
		} catch (IOException e) {
			logger.error("uploadFavicon error", e);
		}
		return new JsonMsg(true, "上传成功", filename);
	}
}
