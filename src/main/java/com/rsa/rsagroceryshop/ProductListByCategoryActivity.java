package com.rsa.rsagroceryshop;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The product list opened by the weekly ad's shop link. Its list is not part of this project: it
 * opens empty.
 */
public class ProductListByCategoryActivity extends AppCompatActivity {
}
