package com.sonyericsson.cs.ma3.serviceclient.core.sync;

/**
 * Tag type of the package-private constructors that a start task calls with <code>null</code>
 * (StartTask: <code>new FilterDataFetcher(this, null)</code>).
 */
final class ConstructorTag {

    private ConstructorTag() {
    }
}
