package app.module;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

import ads.AdSizeInfo;

import app.util.Flag;

/**
 * Keeps the list given at construction; the other arguments are ignored.
 */
public class ModuleHolder {

  public final List<Flag> modules;

  public ModuleHolder(
      @RecentlyNonNull Context context,
      @RecentlyNonNull List<Flag> modules,
      @RecentlyNonNull Bundle flags,
      AdSizeInfo adSizeParcel) {
    // The list reference is stored as given, so later changes by the caller show through.
    this.modules = modules;
  }
}
