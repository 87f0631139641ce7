/*
 * An empty public class that declares no fields, constructors or methods of its own.
 */
package com.talletia.nlp.common;

public class DateTimeTerm {
}
