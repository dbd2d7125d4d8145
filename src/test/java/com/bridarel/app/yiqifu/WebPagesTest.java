/*
 * The tests open each web page activity with its extras, check the title and the URL the WebView
 * last loaded, and fetch that URL from the backend to check the page content. The banner test
 * pushes two history entries by hand. It then shows that back first steps through the WebView's
 * history and closes the page only when no history is left. A relative wap_url is expected to be
 * prefixed with the backend base from R.string.new_url, while the direct activity loads its URL
 * unchanged.
 */
package com.bridarel.app.yiqifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The titled WebView pages: BannerInfoActivity, DefaultDetailWapActivity (relative URL), DefaultDetailWapDirectActivity. */
public class WebPagesTest extends AppTestBase {

    /** The page the WebView shows, as the backend serves it. */
    private static String page(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. Each chunk holds at
            // most 4096 bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String title(Activity a) {
        return text(a, R.id.title_textview);
    }

    private static String loaded(Activity a) {
        // The shadow records the URL without any network load, so the page is fetched separately
        // with page().
        return shadowOf((WebView) a.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    @Test
    public void bannerPageShowsTheBannerAndBackStepsThroughHistory() throws Exception {
        String base = app.getString(R.string.new_url);
        Bundle extras = new Bundle();
        // The URL is passed in full and must be loaded unchanged.
        extras.putString("path", base + "/index/banner/detail?id=1");
        extras.putString("name", "新人专享");
        BannerInfoActivity banner = open(BannerInfoActivity.class, extras);
        assertEquals("新人专享", title(banner));
        assertEquals(base + "/index/banner/detail?id=1", loaded(banner));
        assertTrue(page(loaded(banner)).contains("<title>新人专享</title>"));

        WebView web = banner.findViewById(R.id.wv);
        // Robolectric's WebView starts with no history, so the test pushes two entries to make
        // going back possible.
        shadowOf(web).pushEntryToHistory(loaded(banner));
        shadowOf(web).pushEntryToHistory(base + "/index/banner/detail?id=2"); // a link followed in the page
        click(banner, R.id.title_left_btn);
        // The first back tap goes back one entry instead of finishing, and that leaves a single
        // entry.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(banner.isFinishing());
        // With one entry there is nothing to go back to, so this tap closes the page.
        click(banner, R.id.title_left_btn);
        assertTrue(banner.isFinishing());
    }

    @Test
    public void relativeAndAbsoluteWapPagesLoadOnTheBackend() throws Exception {
        String base = app.getString(R.string.new_url);
        Bundle extras = new Bundle();
        extras.putString("wap_title", "关于示例商城");
        // The relative path must be joined to the base URL, giving base +
        // "/api/agreements/us_about".
        extras.putString("wap_url", "/api/agreements/us_about");
        DefaultDetailWapActivity about = open(DefaultDetailWapActivity.class, extras);
        assertEquals("关于示例商城", title(about));
        assertEquals(base + "/api/agreements/us_about", loaded(about));
        assertTrue(page(loaded(about)).startsWith("<!DOCTYPE html>"));

        extras = new Bundle();
        extras.putString("wap_title", "店铺详情");
        // An absolute URL passed to the direct activity is loaded as given.
        extras.putString("wap_url", base + "/index/shop/detail?id=1");
        DefaultDetailWapDirectActivity shop = open(DefaultDetailWapDirectActivity.class, extras);
        assertEquals("店铺详情", title(shop));
        assertEquals(base + "/index/shop/detail?id=1", loaded(shop));
        assertTrue(page(loaded(shop)).contains("优选旗舰店"));
        // With no history pushed, back closes the page at once.
        click(shop, R.id.title_left_btn);
        assertTrue(shop.isFinishing());
    }
}
