/*
 * Two-valued enum, IMAGE and VIDEO. getEntries returns an EnumEntries list built once from
 * values() when the class loads.
 */
package com.weltario.spacex.ui.activity.private_data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PrivateDataType {
   IMAGE,
   VIDEO;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<PrivateDataType> getEntries() {
      return $ENTRIES;
   }
}
