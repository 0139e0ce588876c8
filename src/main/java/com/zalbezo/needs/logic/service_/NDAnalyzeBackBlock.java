package com.zalbezo.needs.logic.service_;

import com.zalbezo.needs.base.NDCommonResult;

/** Receives the result of a server call on the main thread. */
public interface NDAnalyzeBackBlock<T> {
    void OnAnalyzeBackBlock(NDCommonResult commonResult, T data);
}
