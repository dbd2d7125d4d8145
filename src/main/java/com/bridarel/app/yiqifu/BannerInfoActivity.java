package com.bridarel.app.yiqifu;

/**
 * Shows the page a home banner links to: the absolute address "path", titled "name".
 */
public class BannerInfoActivity extends DefaultDetailWapDirectActivity {

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("path");
    }
}
