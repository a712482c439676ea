/*
 * Shows a card's movement history in a RecyclerView, one row per CMovimentoCartao, with reference,
 * type, value, station and date. Rows are inflated in onCreateViewHolder, their views are looked
 * up once in MyViewHolder and then filled in onBindViewHolder from the list the caller passed in.
 * Each row's cancel button only shows a toast saying the operation is unavailable.
 */
package com.belrodex.gabriel.sistemadebilheticadocfb.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrodex.gabriel.sistemadebilheticadocfb.R;
import com.belrodex.gabriel.sistemadebilheticadocfb.entidades.CMovimentoCartao;

import java.util.ArrayList;

public class AdpterCartaoMovimento extends RecyclerView.Adapter<AdpterCartaoMovimento.MyViewHolder> {
    ArrayList<CMovimentoCartao> listModels=new ArrayList<CMovimentoCartao>();
    Context context;
    int minteger = 0;
    private LayoutInflater mInflater;

    public interface OnItemClickAdpterMovimento {
        void onItemClick(View view,int position, String clickedText);
    }
    OnItemClickAdpterMovimento listener;
    /**
     * Holds the row's views, found once per inflated row, so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView Referencia, Tipo, Estacao, Valor,Data;
        Button btnAnular;
        public MyViewHolder(View itemView) {
            super(itemView);
            Referencia = itemView.findViewById(R.id.tv_movimento_ref);
            Tipo = itemView.findViewById(R.id.tv_movimento_tipo);
            Valor = itemView.findViewById(R.id.tv_movimento_valor);
            Estacao = itemView.findViewById(R.id.tv_movimento_estacao);
            Data = itemView.findViewById(R.id.tv_movimento_data);
            btnAnular = itemView.findViewById(R.id.tv_movimento_btn);

        }
    }

    //Construtor

    public AdpterCartaoMovimento(Context context, ArrayList<CMovimentoCartao> listModels) {
        // Stores the caller's list reference, so edits the caller makes to that list change what
        // getItemCount and binding see.
        this.context = context;
        this.listModels = listModels;
    }

    @Override
    public AdpterCartaoMovimento.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row get its layout params.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout_cartao_movimento,parent,false);
        return new AdpterCartaoMovimento.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdpterCartaoMovimento.MyViewHolder holder, final int position) {
        // Reads the item at this position for every field, so recycled holders always get all five
        // texts replaced.
        holder.Referencia.setText("Referência: "+ listModels.get(position).getReferencia());
        holder.Tipo.setText(listModels.get(position).getTipo());
        holder.Valor.setText("Valor: "+listModels.get(position).getValor());
        holder.Estacao.setText(listModels.get(position).getEstacao());
        holder.Data.setText(listModels.get(position).getData());

        // The listener is set again on each bind because holders are reused across positions.
        holder.btnAnular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Operação indisponivel no momento...", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listModels.size();
    }

    /**
     * Stores the callback in listener, replacing any callback set before.
     */
    public void SetOnItemClickListener(final OnItemClickAdpterMovimento mItemClickAdpterMovimento){
        this.listener=mItemClickAdpterMovimento;
    }

}
