/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.norrano.news.adapter;

class PlaceholderOne {
}
