/*
 * Empty base type that validation rules extend.
 */
package com.oblatec.core.validation;

public class ValidationBase {

}
