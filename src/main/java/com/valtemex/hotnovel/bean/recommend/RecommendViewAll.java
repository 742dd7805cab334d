package com.valtemex.hotnovel.bean.recommend;

/**
 * A book of a "view all" list. No class of the build reads a member of it.
 */
public class RecommendViewAll {
}
