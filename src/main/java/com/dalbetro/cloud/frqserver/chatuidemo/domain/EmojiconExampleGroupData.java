/*
 * Declares an empty class with no fields or methods, so it carries no data or behaviour of its
 * own.
 */
package com.dalbetro.cloud.frqserver.chatuidemo.domain;

public class EmojiconExampleGroupData {
}
