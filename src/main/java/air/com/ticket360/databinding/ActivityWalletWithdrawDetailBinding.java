/*
 * Holds typed references to the views of the activity_wallet_withdraw_detail layout, so callers
 * can reach them without their own findViewById calls. Either inflate overload builds the view
 * tree and then calls bind. bind looks up every required child by id, wraps the included toolbar
 * in its own ToolbarBinding and passes everything to the private constructor. All fields are final
 * and set once, so an instance always reflects the tree it was bound to. If a required view is
 * missing, binding stops with a NullPointerException that names that view's id.
 */
package air.com.ticket360.databinding;

import air.com.ticket360.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class ActivityWalletWithdrawDetailBinding implements ViewBinding {
  /**
   * Same object as rootLayout; getRoot returns it so the class meets the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final LinearLayout agenciaContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bancoContainer;

  @NonNull
  public final LinearLayout codigoBancoContainer;

  @NonNull
  public final LinearLayout contaContainer;

  @NonNull
  public final LinearLayout cpfPixContainer;

  @NonNull
  public final TextView labelAccountOwner;

  @NonNull
  public final TextView labelAgencia;

  @NonNull
  public final TextView labelBanco;

  @NonNull
  public final TextView labelCodigoBanco;

  @NonNull
  public final TextView labelConta;

  @NonNull
  public final TextView labelCpf;

  @NonNull
  public final TextView labelCpfPix;

  @NonNull
  public final TextView labelDate;

  @NonNull
  public final TextView labelId;

  @NonNull
  public final TextView labelReceiptMethod;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final TextView labelValue;

  /**
   * Not looked up by id: bind casts the root view itself, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Wraps the included toolbar layout, so its inner views are reached through this nested binding
   * rather than through a plain View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityWalletWithdrawDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull LinearLayout agenciaContainer,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout bancoContainer,
      @NonNull LinearLayout codigoBancoContainer, @NonNull LinearLayout contaContainer,
      @NonNull LinearLayout cpfPixContainer, @NonNull TextView labelAccountOwner,
      @NonNull TextView labelAgencia, @NonNull TextView labelBanco,
      @NonNull TextView labelCodigoBanco, @NonNull TextView labelConta,
      @NonNull TextView labelCpf, @NonNull TextView labelCpfPix, @NonNull TextView labelDate,
      @NonNull TextView labelId, @NonNull TextView labelReceiptMethod,
      @NonNull TextView labelStatus, @NonNull TextView labelValue,
      @NonNull RelativeLayout rootLayout, @NonNull ScrollView scrollView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.agenciaContainer = agenciaContainer;
    this.appBarLayout = appBarLayout;
    this.bancoContainer = bancoContainer;
    this.codigoBancoContainer = codigoBancoContainer;
    this.contaContainer = contaContainer;
    this.cpfPixContainer = cpfPixContainer;
    this.labelAccountOwner = labelAccountOwner;
    this.labelAgencia = labelAgencia;
    this.labelBanco = labelBanco;
    this.labelCodigoBanco = labelCodigoBanco;
    this.labelConta = labelConta;
    this.labelCpf = labelCpf;
    this.labelCpfPix = labelCpfPix;
    this.labelDate = labelDate;
    this.labelId = labelId;
    this.labelReceiptMethod = labelReceiptMethod;
    this.labelStatus = labelStatus;
    this.labelValue = labelValue;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the RelativeLayout at the top of the inflated layout; this is the view to hand to
   * setContentView or to add to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityWalletWithdrawDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params are built for it;
   * attaching is done separately with addView. When attachToParent is true the parent must be
   * non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityWalletWithdrawDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself, which
    // bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_wallet_withdraw_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in a fixed order, alphabetical by field name, and
   * returns a binding only when all of them are found. rootView must be the RelativeLayout root of
   * this layout; otherwise the cast further down throws a ClassCastException.
   */
  @NonNull
  public static ActivityWalletWithdrawDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below; only the success
    // path returns from inside it.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.agencia_container;
      LinearLayout agenciaContainer = ViewBindings.findChildViewById(rootView, id);
      if (agenciaContainer == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banco_container;
      LinearLayout bancoContainer = ViewBindings.findChildViewById(rootView, id);
      if (bancoContainer == null) {
        break missingId;
      }

      id = R.id.codigo_banco_container;
      LinearLayout codigoBancoContainer = ViewBindings.findChildViewById(rootView, id);
      if (codigoBancoContainer == null) {
        break missingId;
      }

      id = R.id.conta_container;
      LinearLayout contaContainer = ViewBindings.findChildViewById(rootView, id);
      if (contaContainer == null) {
        break missingId;
      }

      id = R.id.cpf_pix_container;
      LinearLayout cpfPixContainer = ViewBindings.findChildViewById(rootView, id);
      if (cpfPixContainer == null) {
        break missingId;
      }

      id = R.id.label_account_owner;
      TextView labelAccountOwner = ViewBindings.findChildViewById(rootView, id);
      if (labelAccountOwner == null) {
        break missingId;
      }

      id = R.id.label_agencia;
      TextView labelAgencia = ViewBindings.findChildViewById(rootView, id);
      if (labelAgencia == null) {
        break missingId;
      }

      id = R.id.label_banco;
      TextView labelBanco = ViewBindings.findChildViewById(rootView, id);
      if (labelBanco == null) {
        break missingId;
      }

      id = R.id.label_codigo_banco;
      TextView labelCodigoBanco = ViewBindings.findChildViewById(rootView, id);
      if (labelCodigoBanco == null) {
        break missingId;
      }

      id = R.id.label_conta;
      TextView labelConta = ViewBindings.findChildViewById(rootView, id);
      if (labelConta == null) {
        break missingId;
      }

      id = R.id.label_cpf;
      TextView labelCpf = ViewBindings.findChildViewById(rootView, id);
      if (labelCpf == null) {
        break missingId;
      }

      id = R.id.label_cpf_pix;
      TextView labelCpfPix = ViewBindings.findChildViewById(rootView, id);
      if (labelCpfPix == null) {
        break missingId;
      }

      id = R.id.label_date;
      TextView labelDate = ViewBindings.findChildViewById(rootView, id);
      if (labelDate == null) {
        break missingId;
      }

      id = R.id.label_id;
      TextView labelId = ViewBindings.findChildViewById(rootView, id);
      if (labelId == null) {
        break missingId;
      }

      id = R.id.label_receipt_method;
      TextView labelReceiptMethod = ViewBindings.findChildViewById(rootView, id);
      if (labelReceiptMethod == null) {
        break missingId;
      }

      id = R.id.label_status;
      TextView labelStatus = ViewBindings.findChildViewById(rootView, id);
      if (labelStatus == null) {
        break missingId;
      }

      id = R.id.label_value;
      TextView labelValue = ViewBindings.findChildViewById(rootView, id);
      if (labelValue == null) {
        break missingId;
      }

      // There is no lookup and no change to id here, because the root is itself the rootLayout
      // view; a failure after this point still reports the id of the lookup that failed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is the root of an included layout; ToolbarBinding.bind
      // then exposes that layout's children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityWalletWithdrawDetailBinding((RelativeLayout) rootView, actionButton,
          agenciaContainer, appBarLayout, bancoContainer, codigoBancoContainer, contaContainer,
          cpfPixContainer, labelAccountOwner, labelAgencia, labelBanco, labelCodigoBanco,
          labelConta, labelCpf, labelCpfPix, labelDate, labelId, labelReceiptMethod, labelStatus,
          labelValue, rootLayout, scrollView, binding_toolbar);
    }
    // getResourceName gives the full name of the last id tried. For example, it returns
    // "air.com.ticket360:id/label_cpf" when label_cpf is the first view not found. If scroll_view
    // were also missing, label_cpf would still be the one reported, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
