/*
 * Converts an office document to PDF by running soffice as a separate process in a fresh temporary
 * directory, then moving the produced PDF to the requested target. The executable path sits in a
 * static field that Spring fills through setSofficePath. officeToPdf can therefore be called
 * statically, but it uses the configured path only once the component exists. Each call waits at
 * most five minutes.
 */
package com.garvarel.imp.doc.common.convert;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Office文档转PDF：以无界面方式运行 LibreOffice (soffice --headless --convert-to pdf --outdir ...)。
 * 程序路径取配置 file.sofficePath，未配置时用 PATH 中的 soffice。
 */
@Component
public class WPSOfficeConverter {
    private static final Logger loger = Logger.getLogger(WPSOfficeConverter.class);

    /** 单个文档转换最长等待时间(分钟)，超时强制结束进程 */
    private static final long TIMEOUT_MINUTES = 5;

    /**
     * Used as is if officeToPdf runs before Spring injects the configured value.
     */
    private static String sofficePath = "soffice";

    @Value("${file.sofficePath:soffice}")
    public void setSofficePath(String sofficePath) {
        WPSOfficeConverter.sofficePath = sofficePath;
    }

    /**
     * 把 source 转为 PDF 并保存为 target
     *
     * @return -1 源文件不存在，1 转换成功，0 转换失败
     */
    public static int officeToPdf(String source, String target) {
        File src = new File(source);
        if (!src.isFile()) {
            return -1;
        }
        // Absolute, so creating the parent and moving the file below do not depend on the working
        // directory.
        File dest = new File(target).getAbsoluteFile();
        File work = null;
        try {
            // 每次转换用独立的临时目录(用户配置和输出)，线程池中的多个 soffice 进程互不影响
            work = Files.createTempDirectory("soffice").toFile();
            File outdir = new File(work, "out");
            FileUtils.forceMkdir(outdir);
            File log = new File(work, "convert.log");
            // The per-call profile is passed as a file URI, the form -env:UserInstallation takes;
            // --norestore stops soffice from offering document recovery.
            ProcessBuilder pb = new ProcessBuilder(sofficePath,
                    "-env:UserInstallation=" + new File(work, "profile").toPath().toUri(),
                    "--headless", "--norestore", "--convert-to", "pdf",
                    "--outdir", outdir.getAbsolutePath(), src.getAbsolutePath());
            // Output and errors share one log file, so the child never blocks on a full pipe and
            // the text can be logged on failure.
            pb.redirectErrorStream(true).redirectOutput(log);
            Process process = pb.start();
            // waitFor returns false on timeout; the process is then killed, and the finally block
            // still removes the work directory.
            if (!process.waitFor(TIMEOUT_MINUTES, TimeUnit.MINUTES)) {
                process.destroyForcibly();
                loger.error("文档转换超时:" + source);
                return 0;
            }
            // soffice 以源文件名(扩展名改为pdf)输出到 outdir
            File out = new File(outdir, FilenameUtils.getBaseName(src.getName()) + ".pdf");
            // A zero exit code is not enough; the PDF must also exist, e.g. for report.docx the
            // file out/report.pdf.
            if (process.exitValue() != 0 || !out.isFile()) {
                loger.error("文档转换失败:" + source + " 退出码:" + process.exitValue() + " "
                        + FileUtils.readFileToString(log, Charset.defaultCharset()));
                return 0;
            }
            FileUtils.forceMkdirParent(dest);
            // Any existing target is removed first because moveFile fails when the destination
            // exists.
            FileUtils.deleteQuietly(dest);
            FileUtils.moveFile(out, dest);
            return 1;
        } catch (IOException e) {
            loger.error("文档转换失败:" + source, e);
            return 0;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread can still see it.
            Thread.currentThread().interrupt();
            loger.error("文档转换被中断:" + source, e);
            return 0;
        } finally {
            // Removes the profile, log and any leftover output on every path; deleteQuietly
            // accepts null when creating the temporary directory failed.
            FileUtils.deleteQuietly(work);
        }
    }
}
