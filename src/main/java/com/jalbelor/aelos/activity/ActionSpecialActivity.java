package com.jalbelor.aelos.activity;

import com.jalbelor.aelos.base.BaseActivity;

/**
 * Only opened by other screens; it has no content of its own.
 */
public class ActionSpecialActivity extends BaseActivity {
}
