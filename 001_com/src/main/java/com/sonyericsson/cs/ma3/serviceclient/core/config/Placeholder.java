/*
 * An empty package-private class with no members or behavior.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

class Placeholder
{
}
