/*
 * Supplies the comparison functions used by filter expressions. operatorFor maps an operator key
 * to a matcher, choosing the numeric form when the given value is a Number and the string or
 * semantic-version form otherwise; unknown keys fall back to equality. Negated operators are built
 * by wrapping their opposites with negate, and isLogical recognizes $and, $or and $not.
 */
package com.ixtafen.nativead;

import com.vdurmont.semver4j.Semver;

import java.util.Arrays;
import java.util.List;

/**
 * filtering operators
 */
class FilterOperators {

  /**
   * Keys are matched exactly, case included.
   */
  private static final List<String> logicalOperators = Arrays.asList("$and,$or,$not".split(","));

  static ValueMatcher operatorFor(String key, Object value) {
    // Numeric $gt, $gte, $lt, $lte and $between compare through doubleValue, so Integer 3 and Long
    // 3 match, but $in and $notIn use List.contains and equals, so Integer 3 is not found in a
    // list of Longs.
    switch (key) {
      case "$ne" : return notEquals;
      case "$in": {
        return value instanceof Number ? inOperator : inStrings;
      }
      case "$notIn": {
        return value instanceof Number ? notInOperator : notInStrings;
      }
      case "$gt" : {
        return value instanceof Number ? greaterThan : semverGreaterThan;
      }
      case "$gte": {
        return value instanceof Number ? greaterOrEqual : semverGreaterOrEqual;
      }
      case "$lt" : {
        return value instanceof Number ? lessThan : semverLessThan;
      }
      case "$lte": {
        return value instanceof Number ? lessOrEqual : semverLessOrEqual;
      }
      case "$between": {
        return value instanceof Number ? betweenNumbers : semverBetween;
      }
      default: {
        return equalsValue;
      }
    }
  }

  static boolean isLogical(String key) {
    return logicalOperators.contains(key);
  }

  /**
   * 数值类型判断: 在列表中
   */
  static final ValueMatcher<Number, List<Number>> inOperator
          = (Number value, List<Number> numbers) -> numbers.contains(value);

  /**
   * 数值类型判断: 不在列表中
   */
  static final ValueMatcher<Number, List<Number>> notInOperator = negate(inOperator);

  /**
   * 数值类型判断: 大于
   */
  static final ValueMatcher<Number, Number> greaterThan
          = (Number value, Number limit) -> value.doubleValue() > limit.doubleValue();

  /**
   * 数值类型判断: 大于或等于
   */
  static final ValueMatcher<Number, Number> greaterOrEqual
          = (Number value, Number limit) -> value.doubleValue() >= limit.doubleValue();

  /**
   * 数值类型判断: 小于
   */
  static final ValueMatcher<Number, Number> lessThan = negate(greaterOrEqual);

  /**
   * 数值类型判断: 小于或等于
   */
  static final ValueMatcher<Number, Number> lessOrEqual = negate(greaterThan);

  /**
   * 数值类型判断: 在数值范围中
   */
  static final ValueMatcher<Number, Number[]> betweenNumbers =
          (Number value, Number[] range) -> range[0].doubleValue() <= value.doubleValue()
                  && value.doubleValue() <= range[1].doubleValue();

  /**
   * 字符串类型判断: 在字符串列表中
   */
  static final ValueMatcher<String, List<String>> inStrings
          = (String value, List<String> strings) -> strings.contains(value);

  /**
   * 字符串类型判断: 不在字符串列表中
   */
  static final ValueMatcher<String, List<String>> notInStrings = negate(inStrings);

  /**
   * 语义化版本: 大于
   */
  static final ValueMatcher<String, String> semverGreaterThan
          = (String value, String limit) -> new Semver(value).isGreaterThan(new Semver(limit));

  /**
   * 语义化版本: 大于或等于
   */
  static final ValueMatcher<String, String> semverGreaterOrEqual
          = (String value, String limit) -> new Semver(value).isGreaterThanOrEqualTo(new Semver(limit));

  /**
   * 语义化版本: 小于
   */
  static final ValueMatcher<String, String> semverLessThan = negate(semverGreaterOrEqual);

  /**
   * 语义化版本: 小于或等于
   */
  static final ValueMatcher<String, String> semverLessOrEqual = negate(semverGreaterThan);

  /**
   * 语义化版本: 在[min, max]范围
   */
  static final ValueMatcher<String, String[]> semverBetween = (String value, String[] limits) -> {
    Semver semver = new Semver(value);
    // A limits array without exactly two entries is rejected; both ends are inclusive, and every
    // string must parse as a Semver or the constructor throws.
    return limits.length == 2 && semver.isGreaterThanOrEqualTo(new Semver(limits[0])) && semver.isLowerThanOrEqualTo(new Semver(limits[1]));
  };

  /**
   * Accepts values equal to the constraint
   */
  static final ValueMatcher<Object, Object> equalsValue
          = (Object value, Object matchingConstraint)
    -> value == matchingConstraint || value != null&& value.equals(matchingConstraint);

  /**
   * Boxed numbers are equal only with the same type, so notEquals treats Integer 1 and Long 1 as
   * different.
   */
  static final ValueMatcher<Object, Object> notEquals = negate(equalsValue);

  /**
   * Negation flips every result, so lessThan, built as not greaterOrEqual, also accepts NaN, for
   * which both double comparisons are false.
   */
  static ValueMatcher negate(ValueMatcher valueMatcher) {
    return (a, b) -> !(valueMatcher.accept(a, b));
  }

  /**
   * Implementations receive the tested value first and the expression's right side second; negate
   * keeps that order.
   */
  interface ValueMatcher<T, R> {
    /**
     * @param value The value being tested
     * @param matchingConstraint The right side of an expression
     * @return true if this matcher accepts the value
     */
    boolean accept(T value, R matchingConstraint);
  }
}
