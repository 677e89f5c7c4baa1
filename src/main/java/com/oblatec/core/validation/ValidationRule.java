/*
 * Abstract rule type held by FieldValidator; it declares no members.
 */
package com.oblatec.core.validation;

public abstract class ValidationRule extends ValidationBase {

}
