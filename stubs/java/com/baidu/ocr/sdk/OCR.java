/*
 * Builds card and licence fields by finding fixed Chinese label words inside each line that
 * Tesseract reads, where the real SDK receives structured fields from Baidu's cloud service.
 * Printed text that lacks those labels therefore produces no fields here.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud OCR SDK, which can't be had here: it hands the image to Debian's
 * Tesseract (chi_sim+eng) on a worker thread and builds the SDK's results from the lines read.
 * Answers reach the listener on the main thread. Settings, as system properties:
 * ocr.tesseract, the program to run (tesseract); ocr.daily.limit, how many requests a day are
 * served before error 17 (no limit when unset).
 */
public class OCR {
    public static final int ERROR_NO_IMAGE = 1;
    public static final int ERROR_NOT_AN_IMAGE = 2;
    public static final int ERROR_ENGINE = 3;
    public static final int ERROR_DAILY_LIMIT = 17;

    private static final String[] ID_CARD_FRONT = {"姓名", "性别", "民族", "出生", "住址", "公民身份号码"};
    private static final String[] ID_CARD_BACK = {"签发机关", "有效期限"};
    private static final String[] DRIVING_LICENSE = {"证号", "姓名", "性别", "国籍", "住址", "出生日期",
            "初次领证日期", "准驾车型", "有效期限"};
    private static final Pattern CARD_NUMBER = Pattern.compile("(?<!\\d)\\d{16,19}(?!\\d)");

    private static OCR instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR(Context context) {
        this.context = context;
    }

    public static synchronized OCR getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new OCR(app);
        }
        return instance;
    }

    /**
     * Each line read is one WordSimple, in order.
     */
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener, lines -> {
            List<WordSimple> words = new ArrayList<>();
            for (String line : lines) {
                words.add(new WordSimple(line));
            }
            return new GeneralResult(words);
        });
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        boolean back = IDCardParams.ID_CARD_SIDE_BACK.equals(params.getParam("id_card_side"));
        recognize(params, listener, lines -> new IDCardResult(fields(lines, back ? ID_CARD_BACK : ID_CARD_FRONT)));
    }

    /**
     * The number is the run of 16 to 19 digits, the bank the line that names a 银行.
     */
    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        recognize(params, listener, lines -> {
            String text = String.join("\n", lines);
            Matcher number = CARD_NUMBER.matcher(text.replaceAll("(?<=\\d) +(?=\\d)", ""));
            String bank = null;
            for (String line : lines) {
                if (bank == null && line.contains("银行")) {
                    bank = line;
                }
            }
            BankCardResult.BankCardType type = BankCardResult.BankCardType.Unknown;
            if (text.contains("信用卡")) {
                type = BankCardResult.BankCardType.Credit;
            } else if (text.contains("借记卡") || text.contains("储蓄卡")) {
                type = BankCardResult.BankCardType.Debit;
            }
            return new BankCardResult(number.find() ? number.group() : null, bank, type);
        });
    }

    /**
     * The answer is JSON: words_result holds each labelled field read, with its words.
     */
    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, listener, lines -> {
            try {
                JSONObject words = new JSONObject();
                for (Map.Entry<String, String> field : fields(lines, DRIVING_LICENSE).entrySet()) {
                    words.put(field.getKey(), new JSONObject().put("words", field.getValue()));
                }
                OcrResponseResult result = new OcrResponseResult();
                result.setJsonRes(new JSONObject().put("words_result_num", words.length())
                        .put("words_result", words).toString());
                return result;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private <T> void recognize(OcrRequestParams params, OnResultListener<T> listener, Function<List<String>, T> build) {
        // The daily quota is counted locally in the ocr_requests preferences, keeping only today's
        // key. The real SDK gets error 17 from the server when the account's quota is used up.
        boolean overLimit = countRequest();
        new Thread(() -> {
            try {
                if (overLimit) {
                    throw new OCRError(ERROR_DAILY_LIMIT, "今日免费识别次数已用完");
                }
                T result = build.apply(readLines(params.getImageFile()));
                mainHandler.post(() -> listener.onResult(result));
            } catch (OCRError error) {
                mainHandler.post(() -> listener.onError(error));
            }
        }).start();
    }

    /**
     * Counts today's request; true once the day's limit is passed.
     */
    private boolean countRequest() {
        String limit = System.getProperty("ocr.daily.limit");
        if (limit == null) {
            return false;
        }
        SharedPreferences requests = context.getSharedPreferences("ocr_requests", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int count = requests.getInt(today, 0) + 1;
        requests.edit().clear().putInt(today, count).apply();
        return count > Integer.parseInt(limit);
    }

    private static List<String> readLines(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError(ERROR_NO_IMAGE, "图片文件不存在");
        }
        String text;
        try {
            Process tesseract = new ProcessBuilder(System.getProperty("ocr.tesseract", "tesseract"),
                    image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) {
                throw new OCRError(ERROR_NOT_AN_IMAGE, "图片格式错误，无法识别");
            }
        } catch (IOException e) {
            throw new OCRError(ERROR_ENGINE, "识别服务不可用：" + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OCRError(ERROR_ENGINE, "识别被中断");
        }
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /**
     * The text after each label, up to the next label on its line; a label read twice keeps its
     * first value.
     */
    static Map<String, String> fields(List<String> lines, String... labels) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String line : lines) {
            TreeMap<Integer, String> found = new TreeMap<>();
            for (String label : labels) {
                int at = line.indexOf(label);
                if (at >= 0 && (!found.containsKey(at) || found.get(at).length() < label.length())) {
                    found.put(at, label);
                }
            }
            int end = 0;
            for (Map.Entry<Integer, String> label : found.entrySet()) {
                int start = label.getKey() + label.getValue().length();
                if (label.getKey() < end) {
                    continue;
                }
                Integer next = found.higherKey(start - 1);
                String value = line.substring(start, next == null ? line.length() : next)
                        .replaceFirst("^[\\s:：]+", "").trim();
                if (!value.isEmpty() && !fields.containsKey(label.getValue())) {
                    fields.put(label.getValue(), value);
                }
                end = start;
            }
        }
        return fields;
    }
}
