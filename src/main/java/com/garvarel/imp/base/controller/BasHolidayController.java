/*
 * Exposes one POST endpoint that returns a page of holiday records from BasHolidayService, passing
 * the search term, page, row count, sort column and order through unchanged.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.BasHolidayService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basHoliday")
public class BasHolidayController extends BaseController{
	@Autowired
	private BasHolidayService basHolidayService;
	
	@PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String search,int page, int rows, String sort, String order) {
        return basHolidayService.PageAll(search,page,rows,sort,order);
    }
}
