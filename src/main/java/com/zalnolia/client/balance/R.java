package com.zalnolia.client.balance;

public final class R {
}
