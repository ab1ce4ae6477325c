/*
 * Exposes two PDF endpoints under /pdf that hand the servlet request, the response, the caller's
 * JSESSIONID cookie and one target string to PdfService.
 */
package com.garvarel.imp.doc.controller;

import com.garvarel.imp.doc.service.PdfService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/pdf")
public class PdfController {

	@Autowired
    private PdfService pdfService;
	
	@RequestMapping("/getPdfFile")
	public void getPdfFile(HttpServletRequest request, HttpServletResponse response, @CookieValue String JSESSIONID,String printUrl) {
		
		pdfService.getPdfFile(request,response,JSESSIONID,printUrl);
		
	}
	
	/**
	 * Same flow as getPdfFile, but passes businessInfo instead of printUrl.
	 */
	@RequestMapping("/getPdfFileByBusinessInfo")
	public void getPdfFileByBusinessInfo(HttpServletRequest request, HttpServletResponse response, @CookieValue String JSESSIONID,String businessInfo) {
		
		pdfService.getPdfFileByBusinessInfo(request,response,JSESSIONID,businessInfo);
		
	}
}
