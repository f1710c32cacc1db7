package app.core.salepage.label;

import app.core.page.ArgumentsActivity;

/**
 * The sale pages of one or more tag categories (extra com.torlanix.extra.tagCategoryKey).
 */
public class ProductPageLabelSaleListActivity extends ArgumentsActivity {
}
