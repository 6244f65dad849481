/*
 * Checks that EncodeResultCache (created codes) and ScanResultCache (scanned codes) keep their
 * records in the stores DbCache opens, and return them after the singletons are dropped. Each test
 * starts from reset singletons and freshly opened "ScanResult" and "EncodeResult" stores. tearDown
 * removes the io-scheduler hook that TestCaches installs. Scan records come from parsing text with
 * ZXing's ResultParser. Their stored type is therefore the name of ZXing's parsed result type,
 * such as "URI" for a link.
 */
package com.obmeren.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.obmeren.bean.ScanResultBean;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.constants.TypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Clears the cache singletons left by the previous test and routes Rx io work to the
        // calling thread.
        TestCaches.reset();
        app = RuntimeEnvironment.getApplication();
        // Both stores are opened with version 1, and the simulated restart below repeats exactly
        // these two calls.
        DbCache.initCache(app, "ScanResult", 1);
        DbCache.initCache(app, "EncodeResult", 1);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Builds an encode-history bean of the given type with only its first content field set.
     */
    private static UserInputQRCodeBean bean(TypeEnum type, String content) {
        UserInputQRCodeBean bean = new UserInputQRCodeBean(type);
        bean.setContent1(content);
        return bean;
    }

    /**
     * Parses text as a QR code result, the way a camera scan would, and saves it: plain text comes
     * out as TEXT and an http(s) link as URI.
     */
    private static void scan(String text) {
        ScanResultCache.getInstance().saveParsedResult(
                ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE)));
    }

    @Test
    public void recordsSurviveARestart() throws Exception {
        UserInputQRCodeBean created = bean(TypeEnum.ADDRESSBOOK, "Ann");
        created.setContent2("123");
        created.setContent3("a@b.c");
        EncodeResultCache.getInstance().insert(created);
        scan("https://example.com/x");

        // Simulates a restart: the singletons are forgotten and the stores reopened, so the reads
        // below cannot come from the old instances.
        TestCaches.reset();
        DbCache.initCache(app, "ScanResult", 1);
        DbCache.initCache(app, "EncodeResult", 1);

        UserInputQRCodeBean stored = EncodeResultCache.getInstance().queryAll().get(0);
        assertEquals(created.getId(), stored.getId());
        assertEquals(TypeEnum.ADDRESSBOOK, stored.getType());
        // Joins the three content fields so one assertion checks that all three come back in
        // order.
        assertEquals("Ann,123,a@b.c", stored.getContent1() + "," + stored.getContent2() + "," + stored.getContent3());
        // The id and timestamp held by the in-memory bean must equal the stored ones, so loading
        // does not regenerate them.
        assertEquals(created.getTimestamp(), stored.getTimestamp());
        ScanResultBean scanned = ScanResultCache.getInstance().queryAll().get(0);
        assertEquals("URI", scanned.getType());
        assertEquals("https://example.com/x", scanned.getContent());
        assertTrue(scanned.getFormatContent().contains("example.com"));
    }

    @Test
    public void historyIsNewestFirstAndDeleteRemovesOneClearRemovesAll() {
        EncodeResultCache encodes = EncodeResultCache.getInstance();
        UserInputQRCodeBean a = bean(TypeEnum.TEXT, "a");
        UserInputQRCodeBean b = bean(TypeEnum.URI, "b");
        UserInputQRCodeBean c = bean(TypeEnum.TEL, "c");
        encodes.insert(a);
        encodes.insert(b);
        encodes.insert(c);
        // Inserted a, b, c and listed c, b, a: queryAll returns the newest first.
        assertEquals("cba", contents(encodes.queryAll()));

        a.setContent1("a2");
        // update changes a in place, so "a2" stays last instead of moving to the front; delete
        // then removes only b.
        encodes.update(a);
        encodes.delete(b);
        assertEquals("ca2", contents(encodes.queryAll()));
        encodes.deleteAll();
        assertEquals(0, encodes.queryAll().size());

        ScanResultCache scans = ScanResultCache.getInstance();
        scan("first");
        scan("second");
        scan("third");
        List<ScanResultBean> list = scans.queryAll();
        // Scans also come back newest first (third, second, first); deleting the middle one leaves
        // the other two in the same order.
        assertEquals("third", list.get(0).getContent());
        assertEquals("first", list.get(2).getContent());
        scans.delete(list.get(1));
        assertEquals("third", scans.queryAll().get(0).getContent());
        assertEquals("first", scans.queryAll().get(1).getContent());
        scans.deleteAll();
        assertEquals(0, scans.queryAll().size());
    }

    /**
     * Concatenates the first content fields in list order, e.g. [c, b, a] gives "cba".
     */
    private static String contents(List<UserInputQRCodeBean> list) {
        StringBuilder sb = new StringBuilder();
        for (UserInputQRCodeBean bean : list) {
            sb.append(bean.getContent1());
        }
        return sb.toString();
    }
}
