/*
 * Serializable holder of seven String values in public fields, each with a getter and setter
 * acting on that same field. MallPartnerInfos keeps a list of these records.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class MallPartnerInfo implements Serializable{
		/**
		 * countNum is a String like the rest; any counting or arithmetic on it is done by whoever
		 * reads it.
		 */
		public String countNum;
		public String frealname;
		public String fcompanyName;
		public String fuserType;
		public String fusername;
		/** The product a partner row opens (FinancialPartnerActivity). */
		public String fproductId;
		/**
		 * ftype and fuserType are separate fields with separate accessors, and the class ties
		 * neither one to the other.
		 */
		public String ftype;
		public String getFproductId() {
			return fproductId;
		}
		public void setFproductId(String fproductId) {
			this.fproductId = fproductId;
		}
		public String getFtype() {
			return ftype;
		}
		public void setFtype(String ftype) {
			this.ftype = ftype;
		}
		public String getFusername() {
			return fusername;
		}
		public void setFusername(String fusername) {
			this.fusername = fusername;
		}
		public String getCountNum() {
			return countNum;
		}
		public void setCountNum(String countNum) {
			this.countNum = countNum;
		}
		public String getFrealname() {
			return frealname;
		}
		public void setFrealname(String frealname) {
			this.frealname = frealname;
		}
		public String getFcompanyName() {
			return fcompanyName;
		}
		public void setFcompanyName(String fcompanyName) {
			this.fcompanyName = fcompanyName;
		}
		public String getFuserType() {
			return fuserType;
		}
		public void setFuserType(String fuserType) {
			this.fuserType = fuserType;
		}
}
