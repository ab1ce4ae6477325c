package com.garvarel.imp;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

/** The program starts against the database and answers HTTP on its port. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationStartTest {

    @Autowired
    private TestRestTemplate http;

    @Test
    void answersOnItsPort() {
        ResponseEntity<String> answer = http.getForEntity("/", String.class);
        assertNotNull(answer.getStatusCode());
        assertTrue(answer.getStatusCodeValue() < 500, "status " + answer.getStatusCodeValue());
    }
}
