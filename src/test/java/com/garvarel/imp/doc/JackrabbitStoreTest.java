/*
 * Runs the application on a random port with document storage set to a Jackrabbit repository in a
 * temporary directory, then drives uploads, downloads, watermarking, search and deletion over
 * HTTP. The static initializer clears PersistJackRabbit's static instance before the Spring
 * context starts, and the dynamic property points the repository path at the @TempDir, so the
 * store does not pick up a repository opened earlier in the JVM. Each test adds a unique suffix to
 * names and contents so that its database lookups and search hits can only match its own files.
 */
package com.garvarel.imp.doc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvarel.imp.doc.common.persist.PersistJackRabbit;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/** Upload, download, watermark and delete with the files kept in the local Jackrabbit repository (fileserver.savetype 1). */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "fileserver.savetype=1")
class JackrabbitStoreTest {

    static {
        // the repository is opened once per JVM: forget one that an earlier application context of this JVM opened
        try {
            // The field is private, so it must be made accessible before it can be written; the
            // null receiver works because the field is static.
            Field instance = PersistJackRabbit.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // An unchecked exception here fails class initialization, so no test runs against a
            // repository left open by another context.
            throw new IllegalStateException(e);
        }
    }

    /** A repository of its own: an existing one keeps the search settings it was made with (its workspace.xml). */
    @TempDir
    static Path repository;

    /**
     * Overrides fileserver.jackLocalRepository with the temporary directory for this context only,
     * whatever the application configuration holds.
     */
    @DynamicPropertySource
    static void repository(DynamicPropertyRegistry registry) {
        registry.add("fileserver.jackLocalRepository", repository::toString);
    }

    @LocalServerPort
    private int port;

    /**
     * Used to read DOC_FILE_VERSION directly, to check how a version was stored and whether its
     * row survived a deletion.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void filesInTheRepository() throws Exception {
        DocClient c = new DocClient(port, "123");
        // The suffix goes into catalog ids, file names, contents and search terms, keeping this
        // run's data apart from rows left by other tests.
        String u = DocClient.unique();
        // The two contents differ in their leading characters, so a download that returned the
        // wrong version would fail the byte comparison.
        byte[] a = ("仓库甲 " + u).getBytes(StandardCharsets.UTF_8), b = ("仓库乙 " + u).getBytes(StandardCharsets.UTF_8);
        // Both files share one catalog; upload returns the version id, which serves both as the
        // SQL key and in the download URLs.
        String va = c.upload("/file/multiupload", "catalogid", "jr" + u, "f@甲" + u + ".txt", a);
        String vb = c.upload("/file/multiupload", "catalogid", "jr" + u, "f@乙" + u + ".txt", b);
        // The SAVE_TYPE = '1' filter confirms the version was stored in the repository mode set by
        // fileserver.savetype; queryForObject throws if no row matches.
        String uuid = jdbc.queryForObject("select UUID from DOC_FILE_VERSION where VERSION_ID = ? and SAVE_TYPE = '1'", String.class, Long.valueOf(va));
        // A repository node id here is 36 characters of hex digits and hyphens, the length of a
        // standard UUID string.
        assertTrue(uuid.matches("[0-9a-f-]{36}"), "a repository node id: " + uuid);
        assertArrayEquals(a, c.bytes("/file/download?versionid=" + va).body());
        assertArrayEquals(b, c.bytes("/file/download?versionid=" + vb).body());
        // The PDF body text is "Repository " plus the suffix, so the mark text can only appear in
        // the downloaded PDF's text if watermarking added it.
        String pdf = c.upload("/file/multiupload", "waterMarkType", "2", "markContent", "仓库" + u, "f@水印" + u + ".pdf",
                FileJobsTest.pdf("Repository " + u));
        assertTrue(FileJobsTest.pdfText(c.bytes("/file/download?versionid=" + pdf).body()).contains("仓库" + u));
        assertTrue(c.json("/file/testsearch", "search", u).getBoolean("success"));

        // Deletion is keyed by the repository node id read above, not by the version id.
        assertTrue(c.json("/file/delete", "ids", uuid).getBoolean("success"));
        // A deleted version no longer comes back as bytes: the download answers with an HTML page,
        // so it is read as text and checked for the not-found heading.
        assertTrue(c.get("/file/download?versionid=" + va).body().contains("<h1>文件不存在</h1>"), "gone from the repository");
        // The other file in the same catalog must still download and keep exactly one version row.
        assertArrayEquals(b, c.bytes("/file/download?versionid=" + vb).body());
        assertEquals(1, jdbc.queryForObject("select count(*) from DOC_FILE_VERSION where VERSION_ID = ?", Integer.class, Long.valueOf(vb)));
    }

    @Test
    void searchesByTextAndName() throws Exception {
        DocClient c = new DocClient(port, "123");
        String u = DocClient.unique();
        // The Word file is built in memory with POI, so finding it by "K" plus the suffix proves
        // that its body text was extracted and indexed.
        XWPFDocument word = new XWPFDocument();
        word.createParagraph().createRun().setText("租赁 K" + u);
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        word.write(docx);
        String v = c.upload("/file/multiupload", "catalogid", "jr" + u, "f@租赁合同" + u + ".docx", docx.toByteArray());
        // The single node id is wrapped in a list so it can be compared with the JSON array of
        // hits; equality also requires that there be exactly one hit.
        List<String> uuid = List.of(jdbc.queryForObject("select UUID from DOC_FILE_VERSION where VERSION_ID = ?", String.class, Long.valueOf(v)));
        assertEquals(uuid, c.json("/file/testsearch", "search", "K" + u).getJSONArray("o").toJavaList(String.class), "by its text");
        // The file name fragment does not occur in the body, which holds only the first two
        // characters and "K", so this hit comes from the name alone.
        assertEquals(uuid, c.json("/file/testsearch", "search", "租赁合同" + u).getJSONArray("o").toJavaList(String.class), "by its name");
    }
}
