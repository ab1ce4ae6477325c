// Stand-in for the QianZhan web-service client that the program registers as IQianZhanOrgService:
// asks the service at qianzhan.url, or the program's own QianZhanOrgServer when that is not set.
package com.garvarel.imp.webservice.qianzhan;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.garvarel.imp.webservice.IQianZhanOrgService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class QianZhanOrgService implements IQianZhanOrgService {

    @Value("${qianzhan.url:}")
    private String url;

    @Autowired
    private QianZhanOrgServer server;

    /** The service's JSON answer as text: status, message and the matching institutions in "result". */
    @Override
    public String listOrgInfoByName(String orgName) {
        try (HttpResponse response = HttpRequest.get(url.isEmpty() ? server.getUrl() : url).form("name", orgName == null ? "" : orgName)
                .timeout(10000).execute()) {
            return response.body();
        }
    }
}
