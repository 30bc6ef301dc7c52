/*
 * Empty activity that only runs the shared BaseActivity setup when created.
 */
package com.bradato.fitnessbicycle;

import android.os.Bundle;

public class ActionDetail extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
