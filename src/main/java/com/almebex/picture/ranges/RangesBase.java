/*
 * Empty package-private base class that RangesUtilKt extends.
 */
package com.almebex.picture.ranges;

class RangesBase {
}
