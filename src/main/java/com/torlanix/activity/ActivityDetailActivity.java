package com.torlanix.activity;

import app.core.page.ArgumentsActivity;

/**
 * The detail of a shop activity (extra activityId).
 */
public class ActivityDetailActivity extends ArgumentsActivity {
}
