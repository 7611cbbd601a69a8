package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * The steps of the update wizard, in the order they are shown.
 */
public enum PageState
{
    Welcome, Product, Connect, Confirm, Install, Finished
}
