package com.valtemex.hotnovel.bean;

/**
 * Common type of the rows a book list can hold (BookEntity and BookShelf); callers tell them apart
 * with instanceof.
 */
public class BaseDataBean {
}
