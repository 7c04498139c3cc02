package com.tencent.zebra.ui;

/** Owner of a SetClickableTask; the task keeps it and reads nothing from it. */
interface ViewHost {
}
