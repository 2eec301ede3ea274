/*
 * An empty package-private class with no declared fields, constructors or methods.
 */
package com.norrano.news.adapter;

class EmptyHolderOne {
}
