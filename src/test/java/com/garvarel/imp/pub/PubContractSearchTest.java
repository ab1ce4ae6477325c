/*
 * Calls the search-link endpoint without following redirects and checks the 302 it answers with.
 * The Location must be a login URL on the outside site that carries the user name, an authId and a
 * sign, with the search term passed on in redirectUrl.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** Company search on the outside site: the user is sent there with the signed login link for the search. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContractSearchTest {

    @LocalServerPort
    private int port;

    @Test
    void signedSearchLink() throws Exception {
        HttpResponse<String> r = new PubClient(port, HttpClient.Redirect.NEVER).get("/PubContract/getSearchUrl?search=%E5%8D%97%E4%BA%AC%E7%94%B2");
        assertEquals(302, r.statusCode());
        String to = r.headers().firstValue("Location").orElse("");
        assertTrue(to.startsWith("http://127.0.0.1:8017/cloud-std-security/aut/login.json?username=%E7%B3%BB%E7%BB%9F%E7%AE%A1%E7%90%86%E5%91%98"), to);
        // The regex fixes only the sign's shape, 32 lowercase hex digits, and not its value, which
        // this test does not predict.
        assertTrue(to.contains("&authId=local&sign=") && to.matches(".*&sign=[0-9a-f]{32}&.*"), to);
        assertTrue(to.endsWith("&redirectUrl=/search?key=%E5%8D%97%E4%BA%AC%E7%94%B2&checkFrom=searchBox"), to);
    }
}
