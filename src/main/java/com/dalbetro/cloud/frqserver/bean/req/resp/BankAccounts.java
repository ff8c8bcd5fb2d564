/*
 * Serializable wrapper holding one BankAccount in a public field, readable directly or through its
 * getter and setter; it is null until set.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class BankAccounts implements Serializable{
	public BankAccount bankAccount;

	public BankAccount getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(BankAccount bankAccount) {
		this.bankAccount = bankAccount;
	}
}
