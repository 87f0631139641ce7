/*
 * Declares four fixed position markers with no fields or behaviour.
 */
package com.talletia.nlp.dict.position;

public enum WordPosition {
  B,
  M,
  E,
  S;
}
