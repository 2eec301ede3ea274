/*
 * A second empty package-private class, with no declared members of any kind.
 */
package com.norrano.news.adapter;

class EmptyHolderTwo {
}
