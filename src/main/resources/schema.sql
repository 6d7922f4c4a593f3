create table if not exists bpm_define (id_ varchar(64) primary key, name_ varchar(200), type_id_ varchar(64), is_main_ char(1), status_ varchar(20));
create table if not exists bpm_define_right (def_id_ varchar(64), right_type_ varchar(20), user_id_ varchar(64));
create table if not exists bpm_favorites (def_id_ varchar(64), user_id_ varchar(64));
create table if not exists bpm_inst (id_ varchar(64) primary key, subject_ varchar(200), proc_def_id_ varchar(64), status_ varchar(20), create_by_ varchar(64));
create table if not exists bpm_task (id_ varchar(64) primary key, proc_inst_id_ varchar(64), name_ varchar(200), assignee_ varchar(64), status_ varchar(20));
create table if not exists bpm_task_change (id_ varchar(64) primary key, task_id_ varchar(64), owner_id_ varchar(64));
create table if not exists cat_type (id_ varchar(64) primary key, name_ varchar(200));
