/*
 * Package-private class that declares no fields, methods or constructors.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.sync;

class EmptyHolder {

}
