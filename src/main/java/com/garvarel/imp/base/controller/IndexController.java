package com.garvarel.imp.base.controller;

import cn.hutool.core.io.FileUtil;

import com.gexin.fastjson.JSON;
import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.util.ColorUtils;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.GenerateRandomKeyUtil;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasLoginPageConfig;
import com.garvarel.imp.base.entity.BasMenu;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasHolidayBackgroudService;
import com.garvarel.imp.base.service.BasLoginPageConfigService;
import com.garvarel.imp.base.service.BasMenuLinkService;
import com.garvarel.imp.base.service.BasMenuService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.base.service.BasQuerySettingService;
import com.garvarel.imp.base.service.BasRolesAccountService;
import com.garvarel.imp.base.service.FirstPageService;
import com.garvarel.imp.config.LoginConfigProperties;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class IndexController extends BaseController {

    public static Logger loger = Logger.getLogger(IndexController.class);

    @Autowired
    private BasMenuService basMenuService;
    @Autowired
    private BasMenuLinkService basMenuLinkService;
    @Autowired
    private BasRolesAccountService basrolesaccountService;
    @Autowired
    private BasLoginPageConfigService configService;
    @Autowired
    private BasQuerySettingService basQuerySettingService;
    @Autowired
    private BasMessageService basmessageService;
    @Autowired
    private BasHolidayBackgroudService basHolidayBackgroudService;
    @Autowired
    private FirstPageService firstPageService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    /**
     * Builds the main page for a logged-in user or the login page for a guest. A null result from
     * getLoginUser selects the guest branch. Services are queried afresh on every request.
     */
    @RequestMapping("/")
    public ModelAndView index(HttpServletRequest request) {
        LoginUser loginuser = getLoginUser(request);
        // Computed before the login check from SysUtils.getLoginAccountId(), but passed to the
        // view only in the logged-in branch. "Y" means the account holds the super-admin role.
        String isAdmin = "N";
        if (basrolesaccountService.findByRoleIdAndAccountId(SysContent.ROLE_ID_SUPER_ADMIN, SysUtils.getLoginAccountId()) != null) {
            isAdmin = "Y";
        }
        ModelAndView view = new ModelAndView();
        if (loginuser != null) {
            // Each home-page permission is resolved through the Shiro subject and passed as a
            // boolean flag, so the template can show or hide blocks.
            Subject currentUser = SecurityUtils.getSubject();
            view.addObject("homeProjectQuery", currentUser.isPermitted("homeProjectQuery"));
            view.addObject("homeEdocQuery", currentUser.isPermitted("homeEdocQuery"));
            view.addObject("homePmconQuery", currentUser.isPermitted("homePmconQuery"));
            view.addObject("homeInfoQuery", currentUser.isPermitted("homeInfoQuery"));
            view.addObject("docInfoQuery", currentUser.isPermitted("docInfoQuery"));
            // Either role forces menu style "5" before the layout check below. Such users get the
            // navigation view unless a non-blank topMenuId parameter is present.
            if(currentUser.hasRole("forLeaderStyle") || currentUser.hasRole("JGGYS")){
                loginuser.setMenuStyle("5");
                view.addObject("JGGYS", "Y");
            }
            // Loaded before the layout choice because the sidebar branch changes node attributes
            // in place before the list is added as menulist.
            List<ComBoxTreeNode> menus = basMenuService.getAccountBasMenu(loginuser.getAccountid());
            //使用sidebar样式
            if ("5".equals(loginuser.getMenuStyle()) && StringUtils.isBlank(request.getParameter("topMenuId"))) {
                // Sidebar branch, chosen for style "5" with no topMenuId. It adds the
                // undone-message count. For each node with a background_color, it also stores that
                // colour adjusted by 20 under background_color_adjust.
                view.addObject("todo", basmessageService.getAccountUndoMsgCount(loginuser.getAccountid()));
                view.setViewName("navigation");
                menus.forEach(node->{
                    if(node.getAttributes().get("background_color")!=null){
                        node.getAttributes().put("background_color_adjust", ColorUtils.adjustColor(Objects.toString(node.getAttributes().get("background_color")),20));
                    }
                });
            } else {
                view.addObject("sid", request.getSession().getId());
                view.setViewName("mainframelayui");
            }
            // Runs after the view name is set, so "drawerAll" does not switch layouts. It only
            // sets the login user's style to "2" and display to "drawer" and adds a flag.
            if("drawerAll".equals(basEmpAccountService.findEmpAccountById(loginuser.getAccountid()).getMenuDisplay())){
                loginuser.setMenuStyle("2");
                loginuser.setMenuDisplay("drawer");
                view.addObject("drawerAll", "Y");
            }
            int messageSize = firstPageService.getAccountMessageList(SysUtils.getLoginAccountId()).size();
            view.addObject("messageSize", messageSize);
            view.addObject("fontSize", loginuser.getFontSize());
            view.addObject("themes", loginuser.getThemes());
            view.addObject("loginuser", loginuser);
            view.addObject("isAdmin", isAdmin);
            view.addObject("defaultpassword", "123");
            //菜单json数据
            view.addObject("menulist", menus);
            //互联互通拼接地址
            view.addObject("menuLinklist", basMenuLinkService.getMenuLink());
            view.addObject("queryAddrlist", basMenuLinkService.getqueryAddr());
            view.addObject("navCount", getNavCount(request));
            view.addObject("profiles", SpringContextHolder.getProperty("spring.profiles.active"));
            view.addObject("searchBoxList", basQuerySettingService.listHomeSearchBox());
            //登陆背景图设置回显
            BasLoginPageConfig config = configService.getConfig();
            // Branding is added only when a config exists and has a theme number. For logo and
            // slogan, the first name from FileUtil.listFileNames becomes
            // <contextPath>/loginImg/<dir>/<name>.
            if (config != null && config.getThemeNo() != null) {
                view.addObject("loginConfig", config);
                if (StringUtils.isNotBlank(config.getTitle())) {
                    view.addObject("systemName", config.getTitle());
                }
                List<String> indexLogoImgNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.INDEX_LOGO);
                if (indexLogoImgNames != null && !indexLogoImgNames.isEmpty()) {
                    view.addObject("indexLogoUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.INDEX_LOGO + "/" + indexLogoImgNames.get(0));
                }
                List<String> sloganImgNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_SLOGAN);
                if (sloganImgNames != null && !sloganImgNames.isEmpty()) {
                    view.addObject("sloganImgUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGIN_SLOGAN + "/" + sloganImgNames.get(0));
                }
            }
        } else {
            // Guest branch: the salt from GenerateRandomKeyUtil.getRandomKey(16) is created only
            // when the session has none, so repeated visits to the login page reuse it.
            if (request.getSession().getAttribute("sessionSalt") == null) {
                request.getSession().setAttribute("sessionSalt", GenerateRandomKeyUtil.getRandomKey(16));
            }
            //登陆背景图设置回显
            BasLoginPageConfig config = configService.getConfig();
            if (config != null && config.getThemeNo() != null) {
                view.addObject("loginConfig", config);
                List<String> fileNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG);
                // Every file in the LOGIN_BG directory becomes a URL, and the list is sent to the
                // login template as a JSON string.
                List<String> loginBgImgs = fileNames.stream().map(s-> request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGIN_BG + "/" + s).collect(Collectors.toList());
                view.addObject("loginBgImgs", JSON.toJSONString(loginBgImgs));
                // Holiday backgrounds, when any are returned, replace the directory images with
                // download URLs by version id; id 42 gives
                // <contextPath>/file/download?versionid=42. A failure is logged, and the directory
                // list set above stays.
                try {
                    List<Long> backs = basHolidayBackgroudService.getHolidayBackground();
                    if (!backs.isEmpty()) {
                        loginBgImgs = backs.stream().map(versionid -> request.getContextPath() + "/file/download?versionid=" + versionid).collect(Collectors.toList());
                        view.addObject("loginBgImgs", JSON.toJSONString(loginBgImgs));
                    }
                } catch (Exception e) {
                    loger.error("节假日背景查询失败",e);
                }
                List<String> logoImgNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGO);
                if (logoImgNames != null && !logoImgNames.isEmpty()) {
                    view.addObject("logoImgUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGO + "/" + logoImgNames.get(0));
                }
                List<String> sloganImgNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_SLOGAN);
                if (sloganImgNames != null && !sloganImgNames.isEmpty()) {
                    view.addObject("sloganImgUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGIN_SLOGAN + "/" + sloganImgNames.get(0));
                }
                // The theme number picks the login template, so theme 3 renders
                // /loginTemplate/login3. Without a themed config the plain /index view is used.
                view.setViewName("/loginTemplate/login"+config.getThemeNo());
            } else {
                view.setViewName("/index");
            }
        }
        return view;
    }


    @RequestMapping("/help/index")
    public ModelAndView helpindex(HttpServletRequest request) {
        ModelAndView view = new ModelAndView();
        view.setViewName("help");
        return view;
    }

    /**
     * Renders the error template named by the path, so /errorpage/404 returns view /errorpage/404.
     * The company name starts as a fixed default. A themed config replaces it with non-blank
     * technical support text.
     */
    @RequestMapping("/errorpage/{errorcode}")
    public String errorpage(HttpServletRequest request, Model model, @PathVariable("errorcode") String errorcode) {
        BasLoginPageConfig config = configService.getConfig();
        model.addAttribute("companyName", "示例机构");
        if (config != null && config.getThemeNo() != null) {
            List<String> indexLogoImgNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.INDEX_LOGO);
            if (indexLogoImgNames != null && !indexLogoImgNames.isEmpty()) {
                model.addAttribute("indexLogoUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.INDEX_LOGO + "/" + indexLogoImgNames.get(0));
            }
            if (StringUtils.isNotBlank(config.getTechnicalSupport())) {
                model.addAttribute("companyName", config.getTechnicalSupport());
            }
        }
        return "/errorpage/" + errorcode;
    }

    /**
     * Generic page routes for one to four path segments. Each fills the same model and returns the
     * segments joined with "/", so /view/a/b renders "a/b".
     */
    @RequestMapping(value = "/view/{page}", method = RequestMethod.GET)
    public String viewpage(Model model, HttpServletRequest request, @PathVariable("page") String page) {
        fillModel(model, request);
        return page;
    }

    @RequestMapping(value = "/view/{page1}/{page2}", method = RequestMethod.GET)
    public String viewpage2(Model model, HttpServletRequest request, @PathVariable("page1") String page1,
                            @PathVariable("page2") String page2) {
        fillModel(model, request);
        return page1 + "/" + page2;
    }

    @RequestMapping(value = "/view/{page1}/{page2}/{page3}", method = RequestMethod.GET)
    public String viewpage3(Model model, HttpServletRequest request, @PathVariable("page1") String page1,
                            @PathVariable("page2") String page2, @PathVariable("page3") String page3) {
        fillModel(model, request);
        return page1 + "/" + page2 + "/" + page3;
    }

    /**
     * Overloads the three-segment viewpage3 by parameter list. Spring tells the two apart by
     * request mapping, not by method name.
     */
    @RequestMapping(value = "/view/{page1}/{page2}/{page3}/{page4}", method = RequestMethod.GET)
    public String viewpage3(Model model, HttpServletRequest request, @PathVariable("page1") String page1,
                            @PathVariable("page2") String page2, @PathVariable("page3") String page3,
                            @PathVariable("page4") String page4) {
        fillModel(model, request);
        return page1 + "/" + page2 + "/" + page3 + "/" + page4;
    }

    /**
     * Fills the model in this order: menu header data, request parameters, login user details,
     * system name. A later step overwrites any attribute of the same name set earlier.
     */
    private void fillModel(Model model, HttpServletRequest request) {
        String menuId = request.getParameter("menuId");
        // Defaults kept when menuId is absent, when it is "0", or when no menu has that id.
        model.addAttribute("menuIco", "icon-default");
        model.addAttribute("menuName", "");
        model.addAttribute("menuColor", "#409eff");
        // When present and not "0", menuId must parse as a long; otherwise Long.valueOf throws
        // NumberFormatException.
        if (menuId != null && !menuId.equals("0")) {
            BasMenu menu = basMenuService.findBasMenu(Long.valueOf(menuId));
            if(menu!=null){
                model.addAttribute("menuIco", menu.getMenuIco());
                model.addAttribute("menuName", menu.getMenuName());
                model.addAttribute("menuColor",StringUtils.isBlank(menu.getBackgroundColor())?"#409EFF":menu.getBackgroundColor());
            }
        }
        // Each request parameter becomes a model attribute, with several values joined by commas;
        // ?tab=a&tab=b gives tab = "a,b". A parameter named menuName or menuIco therefore replaces
        // the menu data set above.
        Map map = request.getParameterMap();
        for (Object key : map.keySet()) {
            model.addAttribute((String) key, map.get(key) == null ? "" : StrKit.join((String[]) map.get(key), ","));
        }
        // Added after the parameters, so a request parameter such as accountId is overwritten by
        // the logged-in account's value.
        LoginUser loginuser = this.getLoginUser(request);
        if (loginuser != null) {
            model.addAttribute("loginuser", loginuser);
            model.addAttribute("accountName", loginuser.getAccountName());
            model.addAttribute("accountId", loginuser.getAccountid());
            model.addAttribute("fontSize", loginuser.getFontSize());
            model.addAttribute("WebIMServer", loginuser.getWebIMServer());
        }

        // Needs only a non-blank title, whatever the theme number.
        BasLoginPageConfig config = configService.getConfig();
        if (config != null && StringUtils.isNotBlank(config.getTitle())) {
            model.addAttribute("systemName", config.getTitle());
        }
    }

}
