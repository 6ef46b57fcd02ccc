/*
 * Carries four public String fields describing one type entry, each null until set, with getters
 * and setters that move references in and out unchanged; Serializable lets Java serialization
 * write all four.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class CarTypeVo implements Serializable {
   public String TYPE_DESC;
   public String TYPE_ICON;
   public String TYPE_ID;
   public String TYPE_NAME;

   public String getTYPE_DESC() {
      return TYPE_DESC;
   }

   public void setTYPE_DESC(String TYPE_DESC) {
      this.TYPE_DESC = TYPE_DESC;
   }

   public String getTYPE_ICON() {
      return TYPE_ICON;
   }

   public void setTYPE_ICON(String TYPE_ICON) {
      this.TYPE_ICON = TYPE_ICON;
   }

   public String getTYPE_ID() {
      return TYPE_ID;
   }

   public void setTYPE_ID(String TYPE_ID) {
      this.TYPE_ID = TYPE_ID;
   }

   public String getTYPE_NAME() {
      return TYPE_NAME;
   }

   public void setTYPE_NAME(String TYPE_NAME) {
      this.TYPE_NAME = TYPE_NAME;
   }
}
